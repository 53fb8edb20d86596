/*
 * Carries an ICE priority and writes it as a 4-byte value through getIntegerBytes under type
 * 0x0024; the transaction ID is unused.
 */
package fm.icelink;

/**
 * The PRIORITY attribute: the priority of a peer-reflexive candidate learned from this check.
 */
public class STUNPriorityAttribute extends STUNAttribute
{
	/**
	 * A long, so the full unsigned 32-bit range fits without going negative.
	 */
	private long _value;

	/**
	 * Creates a PRIORITY attribute.
	 * 
	 * @param value The value.
	 */
	public STUNPriorityAttribute(long value)
	{
		_value = value;
	}

	/**
	 * Gets the value.
	 */
	public long getPriority()
	{
		return _value;
	}

	@Override
	int getTypeValue()
	{
		return 0x0024;
	}

	@Override
	byte[] getValueBytes(byte[] transactionId)
	{
		return getIntegerBytes(_value, 4);
	}
}
