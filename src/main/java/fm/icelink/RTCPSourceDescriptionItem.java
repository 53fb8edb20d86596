/*
 * Encodes and decodes one RTCP SDES item as a type byte, then a one-byte length, then that many
 * bytes of UTF-8 text. The parser returns, through its holder argument, the offset just past what
 * it consumed, so a caller can step from one item to the next.
 */
package fm.icelink;

import fm.ArrayExtensions;
import fm.ByteCollection;
import fm.Encoding;
import fm.IntegerHolder;

public class RTCPSourceDescriptionItem
{
	private String _text;
	public String getText() { return _text; }
	public void setText(String value) { _text = value; }

	private byte _type;
	public byte getType() { return _type; }
	public void setType(byte value) { _type = value; }

	public byte[] getBytes()
	{
		return RTCPSourceDescriptionItem.getBytes(this);
	}

	public static byte[] getBytes(RTCPSourceDescriptionItem value)
	{
			if (value == null)
		{
			return new byte[0];
		}

		ByteCollection bytes = new ByteCollection();

		// Write out the type.
		bytes.add(value.getType());

		// Write out the length, and the text.
		if (fm.StringExtensions.isNullOrEmpty(value.getText()))
		{
			// Null or empty text writes a zero length and no text bytes.
			bytes.add((byte)0);
		}
		else
		{
			byte[] textBytes = Encoding.getUTF8().getBytes(value.getText());
			// The length must fit in one byte and counts UTF-8 bytes, not characters, so 100
			// three-byte characters (300 bytes) fail here.
			if (ArrayExtensions.getLength(textBytes) > 255)
			{
				throw rethrow(new Exception("Cannot serialize an RTCP SDES chunk item with more than 255 bytes of text."));
			}
			bytes.add((byte)ArrayExtensions.getLength(textBytes));
			bytes.addRange(textBytes);
		}

		return bytes.toArray();
	}

	public static RTCPSourceDescriptionItem parseBytes(byte[] bytes, int index, IntegerHolder byteCount)
	{
		// Both the type and length bytes must be present; on this failure byteCount stays at the
		// starting index.
		if (bytes == null || index < 0 || index + 2 > ArrayExtensions.getLength(bytes))
		{
			byteCount.setValue(index);
			return null;
		}

		RTCPSourceDescriptionItem value = new RTCPSourceDescriptionItem();

		// Read the type.
		value.setType(bytes[index++]);

		// Read the length (unsigned, 0-255).
		int textLength = bytes[index++] & 0xFF;

		// Read the text.
		if (index + textLength > ArrayExtensions.getLength(bytes))
		{
			// A declared length that runs past the array fails and leaves byteCount two past the
			// start, after the type and length bytes.
			byteCount.setValue(index);
			return null;
		}

		value.setText(Encoding.getUTF8().getString(bytes, index, textLength));

		byteCount.setValue(index + textLength);
		return value;
	}

	public RTCPSourceDescriptionItem()
	{
	}

	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T)thrown;
	}
}
