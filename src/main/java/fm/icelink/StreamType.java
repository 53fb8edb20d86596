/*
 * Gives each media type a fixed integer from 1 to 5 and maps integers back to constants through a
 * table built when the enum loads.
 */
package fm.icelink;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Media type of a stream (the SDP media line).
 */
public enum StreamType
{
	/** Audio. */
	Audio(1),
	/** Video. */
	Video(2),
	/** Text. */
	Text(3),
	/** Application. */
	Application(4),
	/** Message. */
	Message(5);

	private static final Map lookup = new HashMap();
	static
	{
		for (StreamType item : EnumSet.allOf(StreamType.class))
		{
			lookup.put(item.getAssignedValue(), item);
		}
	}

	private final int value;

	private StreamType(int value)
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
	public static StreamType getByAssignedValue(int assignedValue)
	{
		// Example: 4 gives Application, while 0 or 6 gives null.
		return (StreamType)lookup.get(assignedValue);
	}
}
