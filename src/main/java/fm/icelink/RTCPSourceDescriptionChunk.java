package fm.icelink;

import fm.ArrayExtensions;
import fm.BitAssistant;
import fm.ByteCollection;
import fm.IntegerHolder;

import java.util.ArrayList;

/**
 * One SDES chunk: a 32-bit source identifier followed by items, written with a nul terminator and
 * zero padding to a multiple of 4 bytes.
 */
public class RTCPSourceDescriptionChunk
{
	private RTCPSourceDescriptionItem[] _sourceDescriptionItems;
	public RTCPSourceDescriptionItem[] getSourceDescriptionItems() { return _sourceDescriptionItems; }
	public void setSourceDescriptionItems(RTCPSourceDescriptionItem[] value) { _sourceDescriptionItems = value; }

	private long _synchronizationSource;
	public long getSynchronizationSource() { return _synchronizationSource; }
	public void setSynchronizationSource(long value) { _synchronizationSource = value; }

	public byte[] getBytes()
	{
		return RTCPSourceDescriptionChunk.getBytes(this);
	}

	/**
	 * A null chunk yields an empty array. Example: SSRC (4) + one item of type, length and 3 text
	 * bytes (5) + nul (1) = 10, padded to 12.
	 */
	public static byte[] getBytes(RTCPSourceDescriptionChunk value)
	{
		if (value == null)
		{
			return new byte[0];
		}

		ByteCollection bytes = new ByteCollection();
		bytes.addRange(BitAssistant.getIntegerBytesFromLongNetwork(value.getSynchronizationSource()));

		// Null items still produce SSRC, terminator and padding, 8 bytes in all.
		if (value.getSourceDescriptionItems() != null)
		{
			for (RTCPSourceDescriptionItem item : value.getSourceDescriptionItems())
			{
				bytes.addRange(item.getBytes());
			}
		}

		// Item chunk must be terminated with a single nul byte.
		bytes.add((byte)0);

		// Items in an SDES chunk must be end-aligned to a 32-bit boundary.
		while (bytes.getCount() % 4 != 0)
		{
			// Pad remaining space with 0s.
			bytes.add((byte)0);
		}

		return bytes.toArray();
	}

	/**
	 * On failure byteCount is set to the start offset and null is returned. On success it holds
	 * the offset just past the last byte consumed.
	 */
	public static RTCPSourceDescriptionChunk parseBytes(byte[] bytes, int offset, IntegerHolder byteCount)
	{
			if (bytes == null || offset < 0 || offset + 4 > ArrayExtensions.getLength(bytes))
		{
			byteCount.setValue(offset);
			return null;
		}

		// SRC: A 32-bit identifier for the source of this chunk.
		RTCPSourceDescriptionChunk value = new RTCPSourceDescriptionChunk();
		value.setSynchronizationSource(BitAssistant.toLongFromIntegerNetwork(bytes, offset));
		offset += 4;

		ArrayList<RTCPSourceDescriptionItem> sourceDescriptionItems = new ArrayList<RTCPSourceDescriptionItem>();

		// Items: Type, Length, Text
		while (offset < ArrayExtensions.getLength(bytes))
		{
			// The padding skip aligns to absolute array positions, not positions relative to the
			// chunk start. So this works only when the chunk begins on a 4-byte boundary of the
			// array.
			if (bytes[offset] == 0)
			{
				// SDES chunks may be terminated with a single nul byte.
				offset++;

				// SDES chunks must end-align to a 32-bit boundary.
				while ((offset % 4) != 0)
				{
					offset++;
				}

				// The terminator ends this chunk; what follows is the next chunk.
				break;
			}
			else
			{
				IntegerHolder sourceDescriptionItemByteCount = new IntegerHolder(offset);
				RTCPSourceDescriptionItem sourceDescriptionItem = RTCPSourceDescriptionItem.parseBytes(bytes, offset, sourceDescriptionItemByteCount);
				offset = sourceDescriptionItemByteCount.getValue();

				if (sourceDescriptionItem == null)
				{
					// If an item is truncated, the loop stops, and the items read so far are still
					// returned.
					break;
				}
				else
				{
					sourceDescriptionItems.add(sourceDescriptionItem);
				}
			}
		}

		value.setSourceDescriptionItems(sourceDescriptionItems.toArray(new RTCPSourceDescriptionItem[0]));

		byteCount.setValue(offset);
		return value;
	}

	public RTCPSourceDescriptionChunk()
	{
	}
}
