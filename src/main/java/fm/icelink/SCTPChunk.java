/*
 * Holds a chunk's type, flags and value, and serializes them as a four-byte header followed by the
 * value. Subclasses build their value and store it through setValue.
 */
package fm.icelink;

/**
 * Base class of the SCTP chunks (RFC 4960 section 3.2): a type, flags and a value.
 */
class SCTPChunk
{
	private int _type;
	private int _flags;
	private byte[] _value = new byte[0];

	protected SCTPChunk()
	{
	}

	/**
	 * Creates a chunk.
	 * 
	 * @param type The chunk type.
	 * @param value The chunk value.
	 */
	public SCTPChunk(int type, byte[] value)
	{
		_type = type;
		_value = value;
	}

	/**
	 * Gets the chunk type.
	 */
	public int getType()
	{
		return _type;
	}

	/**
	 * Sets the chunk type.
	 */
	public void setType(int value)
	{
		_type = value;
	}

	/**
	 * Gets the chunk flags.
	 */
	public int getFlags()
	{
		return _flags;
	}

	/**
	 * Sets the chunk flags.
	 */
	public void setFlags(int value)
	{
		_flags = value;
	}

	/**
	 * Gets the chunk value (what follows type, flags and length).
	 */
	public byte[] getValue()
	{
		return _value;
	}

	/**
	 * Sets the chunk value.
	 */
	public void setValue(byte[] value)
	{
		_value = value;
	}

	/**
	 * Gets the chunk's bytes: type, flags, length and value, padded to a multiple of 4.
	 */
	public byte[] getBytes()
	{
		// The buffer is 4 header bytes plus the value, rounded up to a multiple of 4. For example,
		// a 5-byte value gives 9, which rounds to 12, and the last three bytes stay zero as
		// padding.
		byte[] bytes = new byte[(4 + _value.length + 3) & ~3];
		bytes[0] = (byte)_type;
		bytes[1] = (byte)_flags;
		// The length field counts the header and the value but not the padding, so it holds 9 in
		// that example. It is written big-endian across bytes 2 and 3.
		bytes[2] = (byte)((4 + _value.length) >> 8);
		bytes[3] = (byte)(4 + _value.length);
		System.arraycopy(_value, 0, bytes, 4, _value.length);
		return bytes;
	}
}
