/*
 * Writes the tie-breaker as an 8-byte big-endian value, type 0x802A. parseBytes reads it back, so
 * a tie-breaker with the top bit set comes back negative.
 */
package fm.icelink;

/**
 * The ICE-CONTROLLING attribute: the tie-breaker of an agent in the controlling role.
 */
public class STUNIceControllingAttribute extends STUNAttribute
{
	private long _value;

	/**
	 * Creates a ICE-CONTROLLING attribute.
	 * 
	 * @param value The value.
	 */
	public STUNIceControllingAttribute(long value)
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
		return 0x802A;
	}

	@Override
	byte[] getValueBytes(byte[] transactionId)
	{
		return getIntegerBytes(_value, 8);
	}
}
