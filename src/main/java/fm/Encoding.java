package fm;

import java.io.UnsupportedEncodingException;

public class Encoding
{
	public static Encoding getUTF8()
	{
		return new Encoding();
	}	
	
	public String getString(final byte [] source)
	{
		// Decodes the whole array; a null source yields null.
		return source == null ? null : getString(source, 0, source.length);
	}

	public String getString(final byte [] source, final int index, final int count)
	{
		String result;

		try {
			result = source == null ? null : new String(source, index, count, "UTF-8");
		} catch (java.io.UnsupportedEncodingException EEx) { result = new String(source, index, count); }

		return result;
	}
	
	/**
	 * Extract the bytes from the source string.
	 * @param source String that the bytes will be derived from.
	 * @return Byte result.
	 */
	public byte [] getBytes(final String source)
	{
		byte [] result;

		try {
			// A null string yields null rather than an empty array.
			result = source == null ? null : source.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException EEx) { result = source.getBytes(); }

		return result;
	}

	public int getByteCount(final String source)
	{
		// Throws for a null source because getBytes returns null.
		return getBytes(source).length;
	}
}
