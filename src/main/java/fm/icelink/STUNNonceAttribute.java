/*
 * Carries a nonce string and writes its UTF-8 bytes under attribute type 0x0015; the transaction
 * ID plays no part in the value.
 */
package fm.icelink;

/**
 * The NONCE attribute: the nonce, UTF-8.
 */
public class STUNNonceAttribute extends STUNAttribute
{
	private String _value;

	/**
	 * Creates a NONCE attribute.
	 * 
	 * @param value The value.
	 */
	public STUNNonceAttribute(String value)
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
		return 0x0015;
	}

	@Override
	byte[] getValueBytes(byte[] transactionId)
	{
		return fm.Encoding.getUTF8().getBytes(_value);
	}
}
