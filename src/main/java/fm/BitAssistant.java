/*
 * Hex text and big-endian 32-bit conversions between bytes and numbers.
 */
package fm;

/**
 * Byte helpers.
 */
public class BitAssistant
{
	/**
	 * Gets the bytes as lowercase hex digits, two per byte.
	 */
	public static String getHexString(byte[] value)
	{
		StringBuilder builder = new StringBuilder();
		for (byte b : value)
		{
			// Masking with 0xff keeps negative bytes to two digits: {0x0a, (byte)0xff} gives
			// "0aff".
			builder.append(String.format("%02x", b & 0xff));
		}
		return builder.toString();
	}

	/**
	 * Gets the low 32 bits of the value as 4 bytes in network order.
	 */
	public static byte[] getIntegerBytesFromLongNetwork(long value)
	{
		// Bits above the low 32 are dropped; 0x01020304 gives {1, 2, 3, 4}.
		return new byte[] { (byte)(value >> 24), (byte)(value >> 16), (byte)(value >> 8), (byte)value };
	}

	/**
	 * Reads 4 bytes in network order as an unsigned 32-bit value.
	 */
	public static long toLongFromIntegerNetwork(byte[] value, int index)
	{
		// The first byte is widened to long before the shift so a high top bit stays positive:
		// {0xff, 0, 0, 1} gives 4278190081. Needs index + 3 inside the array.
		return ((long)(value[index] & 0xff) << 24) | ((value[index + 1] & 0xff) << 16) | ((value[index + 2] & 0xff) << 8) | (value[index + 3] & 0xff);
	}
}
