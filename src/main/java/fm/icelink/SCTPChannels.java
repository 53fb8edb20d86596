/*
 * Holds SCTP channels in a map keyed by the decimal string of each channel ID. The constructor
 * creates channels 0 through max minus one, and none when max is zero or less.
 */
package fm.icelink;

import fm.HashMapExtensions;
import fm.IntegerExtensions;

import java.util.HashMap;

class SCTPChannels
{
	private HashMap _channels;

	public int getCount()
	{ 
		return HashMapExtensions.getCount(_channels);
	}

	public void addChannel(SCTPChannel value)
	{
		HashMapExtensions.add(_channels, IntegerExtensions.toString(value.getID()), value);
	}

	public SCTPChannel getChannel(int id)
	{
		String idString = IntegerExtensions.toString(id);
		// An ID with no channel gives null.
		return (_channels.containsKey(IntegerExtensions.toString(id)) ?
			(SCTPChannel)HashMapExtensions.getItem(_channels).get(idString) : null);
	}

	public SCTPChannels(int max)
	{
		_channels = new HashMap();
		
		for (int i = 0; i < max; i++)
		{
			addChannel(new SCTPChannel(i));
		}
	}
}
