/*
 * Passes the address, port and transaction ID to STUNAddressAttribute, and differs from the other
 * XOR address attributes only in its type, 0x0020. Because getXor returns true,
 * STUNAddressAttribute treats the address as XOR-encoded.
 */
package fm.icelink;

/**
 * The XOR-MAPPED-ADDRESS attribute.
 */
public class STUNXorMappedAddressAttribute extends STUNAddressAttribute
{
	/**
	 * Creates a XOR-MAPPED-ADDRESS attribute.
	 * 
	 * @param ipAddress The IP address.
	 * @param port The port.
	 * @param transactionId The transaction ID of the message that carries it.
	 */
	public STUNXorMappedAddressAttribute(String ipAddress, int port, byte[] transactionId)
	{
		super(ipAddress, port, transactionId);
	}

	@Override
	int getTypeValue()
	{
		return 0x0020;
	}

	@Override
	boolean getXor()
	{
		return true;
	}
}
