/*
 * Append-only byte list; getCount is the number of bytes written, and toArray returns a fresh copy
 * each call, so later adds do not change an earlier array.
 */
package fm;

import java.io.ByteArrayOutputStream;

/**
 * A growing list of bytes.
 */
public class ByteCollection
{
	private ByteArrayOutputStream _bytes = new ByteArrayOutputStream();

	public void add(byte value)
	{
		// write(int) keeps only the low 8 bits, which is exactly the byte.
		_bytes.write(value);
	}

	public void addRange(byte[] values)
	{
		_bytes.write(values, 0, values.length);
	}

	public int getCount()
	{
		return _bytes.size();
	}

	public byte[] toArray()
	{
		return _bytes.toByteArray();
	}
}
