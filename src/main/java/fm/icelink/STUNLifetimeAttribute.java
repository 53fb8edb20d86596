/*
 * Writes the lifetime as four big-endian bytes, type 0x000D. On parsing, values above
 * Integer.MAX_VALUE come back negative.
 */
package fm.icelink;

/**
 * The LIFETIME attribute: the allocation lifetime in seconds.
 */
public class STUNLifetimeAttribute extends STUNAttribute
{
	private int _value;

	/**
	 * Creates a LIFETIME attribute.
	 * 
	 * @param value The value.
	 */
	public STUNLifetimeAttribute(int value)
	{
		_value = value;
	}

	/**
	 * Gets the value.
	 */
	public int getLifetime()
	{
		return _value;
	}

	@Override
	int getTypeValue()
	{
		return 0x000D;
	}

	@Override
	byte[] getValueBytes(byte[] transactionId)
	{
		return getIntegerBytes(_value, 4);
	}
}
