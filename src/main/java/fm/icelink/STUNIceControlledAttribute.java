/*
 * Writes the tie-breaker as an 8-byte big-endian value, type 0x8029. parseBytes reads it back, so
 * a tie-breaker with the top bit set comes back negative.
 */
package fm.icelink;

/**
 * The ICE-CONTROLLED attribute: the tie-breaker of an agent in the controlled role.
 */
public class STUNIceControlledAttribute extends STUNAttribute
{
	private long _value;

	/**
	 * Creates a ICE-CONTROLLED attribute.
	 * 
	 * @param value The value.
	 */
	public STUNIceControlledAttribute(long value)
	{
		_value = value;
	}

	/**
	 * Gets the value.
	 */
	public long getTieBreaker()
	{
		return _value;
	}

	@Override
	int getTypeValue()
	{
		return 0x8029;
	}

	@Override
	byte[] getValueBytes(byte[] transactionId)
	{
		return getIntegerBytes(_value, 8);
	}
}
