/*
 * Ties RTP packet modes to integer codes, with a reverse lookup built when the class loads.
 */
package fm.icelink;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum RtpMode
{
	// Basic RTP packet.
	Basic (1),

	// Extended RTP packet.
	Extended (2),

	/**
	 * Default shares code 2 with Extended, and the lookup map is filled in declaration order, so
	 * getByAssignedValue(2) returns Default; unknown codes return null.
	 */
	Default (2);

	private final int value;
	RtpMode(int enumValue) { this.value = enumValue; }
	public int getAssignedValue() { return value; }

	private static final Map<Integer, RtpMode> lookup = 
		new HashMap<Integer, RtpMode>();              

	static 
	{ 
		EnumSet<RtpMode> all = EnumSet.allOf(RtpMode.class); 
		for (RtpMode item : all) 
		{
			lookup.put(item.getAssignedValue(), item);
		}
	} 

	public static RtpMode getByAssignedValue(int enumValue) 
	{ 
		return (RtpMode)lookup.get(enumValue); 
	} 
}
