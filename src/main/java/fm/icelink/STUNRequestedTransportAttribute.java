/*
 * Writes the protocol number as the first of four value bytes under type 0x0019; the other three
 * bytes are always zero.
 */
package fm.icelink;

/**
 * The REQUESTED-TRANSPORT attribute of a TURN Allocate request: the IP protocol number of the
 * relay transport.
 */
public class STUNRequestedTransportAttribute extends STUNAttribute
{
	private int _protocol;

	/**
	 * Creates a REQUESTED-TRANSPORT attribute.
	 * 
	 * @param protocol The IP protocol number (see getUdpProtocol).
	 */
	public STUNRequestedTransportAttribute(int protocol)
	{
		_protocol = protocol;
	}

	/**
	 * Gets the protocol number of UDP, 17.
	 */
	public static int getUdpProtocol()
	{
		return 17;
	}

	@Override
	int getTypeValue()
	{
		return 0x0019;
	}

	@Override
	byte[] getValueBytes(byte[] transactionId)
	{
		// The cast keeps only the low 8 bits, so 17 becomes 0x11, and 273 (0x111) would also
		// become 0x11.
		return new byte[] { (byte)_protocol, 0, 0, 0 };
	}
}
