/*
 * Holds an error code and reason. It splits the code into a class digit and a two-digit number
 * when written, and joins them back when read.
 */
package fm.icelink;

/**
 * The ERROR-CODE attribute of an error response: a code from 300 to 699 and a reason phrase.
 */
public class STUNErrorCodeAttribute extends STUNAttribute
{
	private int _code;
	private String _reason;

	/**
	 * Creates an ERROR-CODE attribute.
	 * 
	 * @param code The error code, e.g. 401.
	 * @param reason The reason phrase.
	 */
	public STUNErrorCodeAttribute(int code, String reason)
	{
		_code = code;
		_reason = reason;
	}

	/**
	 * Gets the error code.
	 */
	public int getCode()
	{
		return _code;
	}

	/**
	 * Gets the reason phrase.
	 */
	public String getReason()
	{
		return _reason;
	}

	@Override
	int getTypeValue()
	{
		return 0x0009;
	}

	@Override
	byte[] getValueBytes(byte[] transactionId)
	{
		byte[] reason = fm.Encoding.getUTF8().getBytes(_reason == null ? "" : _reason);
		byte[] bytes = new byte[4 + reason.length];
		// Example: 401 is written as class byte 4 and number byte 1; bytes 0 and 1 stay zero.
		bytes[2] = (byte)(_code / 100);
		bytes[3] = (byte)(_code % 100);
		System.arraycopy(reason, 0, bytes, 4, reason.length);
		return bytes;
	}

	static STUNErrorCodeAttribute read(byte[] value)
	{
		// Only the low 3 bits of the class byte count, so the class is 0 to 7. A value under 4
		// bytes throws, and parseBytes turns that into null.
		int code = (value[2] & 0x07) * 100 + (value[3] & 0xFF);
		return new STUNErrorCodeAttribute(code, fm.Encoding.getUTF8().getString(value, 4, value.length - 4));
	}
}
