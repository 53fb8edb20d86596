/*
 * Carries a user name string and writes its UTF-8 bytes under attribute type 0x0006; the
 * transaction ID plays no part in the value.
 */
package fm.icelink;

/**
 * The USERNAME attribute: the user name, UTF-8.
 */
public class STUNUsernameAttribute extends STUNAttribute
{
	private String _value;

	/**
	 * Creates a USERNAME attribute.
	 * 
	 * @param value The value.
	 */
	public STUNUsernameAttribute(String value)
	{
		_value = value;
	}

	/**
	 * Gets the value.
	 */
	public String getValue()
	{
		return _value;
	}

	@Override
	int getTypeValue()
	{
		return 0x0006;
	}

	@Override
	byte[] getValueBytes(byte[] transactionId)
	{
		return fm.Encoding.getUTF8().getBytes(_value);
	}
}
