/*
 * Carries raw bytes as attribute type 0x0013; parseBytes builds one from the value bytes of each
 * DATA attribute.
 */
package fm.icelink;

/**
 * The DATA attribute: the application data of a TURN Send or Data indication.
 */
public class STUNDataAttribute extends STUNAttribute
{
	private byte[] _data;

	/**
	 * Creates a DATA attribute.
	 * 
	 * @param data The data.
	 */
	public STUNDataAttribute(byte[] data)
	{
		_data = data;
	}

	/**
	 * Gets the data.
	 */
	public byte[] getData()
	{
		return _data;
	}

	@Override
	int getTypeValue()
	{
		return 0x0013;
	}

	@Override
	byte[] getValueBytes(byte[] transactionId)
	{
		// Returns the stored array itself, so later changes to it show up in the written message;
		// the message adds the padding.
		return _data;
	}
}
