/*
 * Stores SCTP DATA chunks keyed by the decimal string of their TSN, so each add, lookup and remove
 * turns the long TSN into text, and getTSNs parses the keys back. getEarliestTSN picks the oldest
 * TSN and allows for the 32-bit sequence wrapping from its top value back to zero.
 */
package fm.icelink;

import fm.HashMapExtensions;
import fm.LongExtensions;
import fm.ParseAssistant;

import java.util.HashMap;

class SCTPDataQueue
{
	private HashMap _tsnDATADictionary;

	public int getCount()
	{
		return HashMapExtensions.getCount(_tsnDATADictionary);
	}

	public long[] getTSNs()
	{
		// The order follows HashMap key iteration, not TSN order.
		long[] tsns = new long[HashMapExtensions.getCount(_tsnDATADictionary)];

		int i = 0;
		for (Object o : HashMapExtensions.getKeys(_tsnDATADictionary))
		{
			String tsnString = (String)o;
			tsns[i++] = ParseAssistant.parseLongValue(tsnString);
		}

		return tsns;
	}

	public long getEarliestTSN()
	{
		if (HashMapExtensions.getCount(_tsnDATADictionary) == 0)
		{
			// -1 signals an empty queue.
			return -1L;
		}
		else
		{
			// TSNs are split by fifths of the 32-bit range: a TSN below 858993459 counts as low,
			// and one above 3435973836 counts as high.
			final long minValue = 4294967295L;
			final long lowSeperationPoint = minValue / 5L;
			final long high1SeperationPoint = minValue / 5L * 4L;
			final long high2SeperationPoint = minValue;
			boolean hasHighEnd = false;
			boolean hasLowEnd = false;
			long min = minValue;
			long earliest = high2SeperationPoint;

			for (Object o : HashMapExtensions.getKeys(_tsnDATADictionary))
			{
				String tsnString = (String)o;
				long tsn = ParseAssistant.parseLongValue(tsnString);

				if (min > tsn)
				{
					min = tsn;
				}

				if (tsn > high1SeperationPoint && tsn <= high2SeperationPoint && tsn <= earliest)
				{
					hasHighEnd = true;
					earliest = tsn;
				}

				if (tsn < lowSeperationPoint)
				{
					hasLowEnd = true;
				}
			}

			// When TSNs wrap around, the earliest is the lowest one near the top of the range.
			if (hasLowEnd && hasHighEnd)
			{
				// For TSNs {4294967290, 5} both ends are present, so 4294967290 is returned; for
				// {100, 200} the plain minimum, 100, is returned.
				return earliest;
			}
			else
			{
				return min;
			}
		}
	}

	public void add(SCTPDataChunk chunk)
	{
		HashMapExtensions.add(_tsnDATADictionary, LongExtensions.toString(chunk.getTSN()), chunk);
	}

	public boolean chunkExists(long tsn)
	{
		return _tsnDATADictionary.containsKey(LongExtensions.toString(tsn));
	}

	public SCTPDataChunk getChunk(long tsn)
	{
		return (chunkExists(tsn) ? 
			(SCTPDataChunk)HashMapExtensions.getItem(_tsnDATADictionary).get(LongExtensions.toString(tsn)) : null);
	}

	public boolean remove(long tsn)
	{
		return HashMapExtensions.remove(_tsnDATADictionary, LongExtensions.toString(tsn));
	}

	public void removeAll()
	{
		// The loop runs over the snapshot array from getTSNs, so removing keys from the map inside
		// it doesn't disturb the iteration.
		for (long tsn : getTSNs())
		{
			HashMapExtensions.remove(_tsnDATADictionary, LongExtensions.toString(tsn));
		}
	}

	public SCTPDataQueue()
	{
		_tsnDATADictionary = new HashMap();
	}
}
