/*
 * Defines what each attribute supplies, a type code and unpadded value bytes, and the big-endian
 * integer helpers that the messages and attributes share.
 */
package fm.icelink;

/**
 * Base class of the STUN attributes (RFC 5389 section 15). A message writes each attribute as
 * type, length, value and padding to a multiple of 4 bytes.
 */
public abstract class STUNAttribute
{
	/**
	 * Gets the attribute type, e.g. 0x0006 for USERNAME.
	 */
	abstract int getTypeValue();

	/**
	 * Gets the value bytes (without padding).
	 * 
	 * @param transactionId The message's transaction ID (for XOR addresses).
	 */
	abstract byte[] getValueBytes(byte[] transactionId);

	/**
	 * Writes the low length bytes of value, big-endian; higher bits are dropped, so (0x1234, 1)
	 * gives {0x34}.
	 */
	static byte[] getIntegerBytes(long value, int length)
	{
		byte[] bytes = new byte[length];
		for (int i = length - 1; i >= 0; i--)
		{
			bytes[i] = (byte)value;
			value >>>= 8;
		}
		return bytes;
	}

	/**
	 * Reads length bytes big-endian as unsigned. With 8 bytes the top bit makes the long negative.
	 */
	static long getInteger(byte[] bytes, int offset, int length)
	{
		long value = 0;
		for (int i = 0; i < length; i++)
		{
			value = (value << 8) | (bytes[offset + i] & 0xFF);
		}
		return value;
	}
}
