/*
 * Carries a realm string and writes its UTF-8 bytes under attribute type 0x0014; the transaction
 * ID plays no part in the value.
 */
package fm.icelink;

/**
 * The REALM attribute: the realm, UTF-8.
 */
public class STUNRealmAttribute extends STUNAttribute
{
	private String _value;

	/**
	 * Creates a REALM attribute.
	 * 
	 * @param value The value.
	 */
	public STUNRealmAttribute(String value)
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
		return 0x0014;
	}

	@Override
	byte[] getValueBytes(byte[] transactionId)
	{
		return fm.Encoding.getUTF8().getBytes(_value);
	}
}
