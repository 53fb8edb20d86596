/*
 * Gives each transport protocol a fixed integer and maps integers back to constants.
 */
package fm.icelink;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Transport protocol of a stream.
 */
public enum StreamProtocol
{
	/** RTP/RTCP media. */
	Rtp(1),
	/** SCTP data channels. */
	Sctp(2);

	/**
	 * Filled once when the enum class loads, keyed by the boxed assigned value, so each lookup is
	 * a single map get.
	 */
	private static final Map lookup = new HashMap();
	static
	{
		for (StreamProtocol item : EnumSet.allOf(StreamProtocol.class))
		{
			lookup.put(item.getAssignedValue(), item);
		}
	}

	private final int value;

	private StreamProtocol(int value)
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
	public static StreamProtocol getByAssignedValue(int assignedValue)
	{
		return (StreamProtocol)lookup.get(assignedValue);
	}
}
