/*
 * Maps the five pair check states to the fixed integer codes 1 to 5 and back. The table that does
 * the reverse lookup is filled once, when the enum class loads.
 */
package fm.icelink;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * State of a candidate pair in the connectivity checks (RFC 5245 5.7.4).
 */
enum ICECandidatePairState
{
	/** Not checked yet, waiting for its foundation. */
	Frozen(1),
	/** Ready to be checked. */
	Waiting(2),
	/** A check is in flight. */
	InProgress(3),
	/** The check succeeded. */
	Succeeded(4),
	/** The check failed. */
	Failed(5);

	/**
	 * The static block below fills this from every constant, and each code appears only once.
	 */
	private static final Map lookup = new HashMap();
	static
	{
		for (ICECandidatePairState item : EnumSet.allOf(ICECandidatePairState.class))
		{
			lookup.put(item.getAssignedValue(), item);
		}
	}

	private final int value;

	private ICECandidatePairState(int value)
	{
		this.value = value;
	}

	public int getAssignedValue()
	{
		return value;
	}

	/**
	 * Returns null for a value no constant has.
	 */
	public static ICECandidatePairState getByAssignedValue(int assignedValue)
	{
		// An unknown code such as 0 or 6 finds no key, so this returns null.
		return (ICECandidatePairState)lookup.get(assignedValue);
	}
}
