package fm.icelink;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * The types of TURN TCP connections.
 */
enum TURNTcpConnectionType
{

    /**
     * Unknown.
     */
	Unknown(1),
	/**
	 * Control connection.
	 */
	Control(2),
	/**
	 * Data connection.
	 */
	ClientData(3);

	/**
	 * Maps each assigned value to its constant; filled once when the enum class loads.
	 */
	private static final Map lookup = new HashMap();
	static
	{
		for (TURNTcpConnectionType s : EnumSet.allOf(TURNTcpConnectionType.class))
		{
			lookup.put(s.getAssignedValue(), s);
		}
	}

	private final int value;

	private TURNTcpConnectionType(final int assignedValue)
	{
		value = assignedValue;
	}

	/**
	 * @return the associated assigned value.
	 */
    public int getAssignedValue()
	{
		return value;
	}

	/**
	 * @return the enum matching the assigned value.
	 */
    public static TURNTcpConnectionType getByAssignedValue(final int value)
	{
		// Returns null for any value with no matching constant, for example 0 or 4, so callers
		// must check before use.
		return (TURNTcpConnectionType) lookup.get(value);
	}
}
