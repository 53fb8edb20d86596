/*
 * Standard Base64 with padding via java.util.Base64: {1, 2, 3} gives "AQID", and decoding invalid
 * text throws IllegalArgumentException.
 */
package fm;

import java.util.Base64;

/**
 * Base64 conversion.
 */
public class Convert
{
	public static String toBase64String(byte[] value)
	{
		return Base64.getEncoder().encodeToString(value);
	}

	public static byte[] fromBase64String(String value)
	{
		return Base64.getDecoder().decode(value);
	}
}
