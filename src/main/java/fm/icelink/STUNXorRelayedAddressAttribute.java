/*
 * Passes the address, port and transaction ID to STUNAddressAttribute, and differs from the other
 * XOR address attributes only in its type, 0x0016. Because getXor returns true,
 * STUNAddressAttribute treats the address as XOR-encoded.
 */
package fm.icelink;

/**
 * The XOR-RELAYED-ADDRESS attribute.
 */
public class STUNXorRelayedAddressAttribute extends STUNAddressAttribute
{
	/**
	 * Creates a XOR-RELAYED-ADDRESS attribute.
	 * 
	 * @param ipAddress The IP address.
	 * @param port The port.
	 * @param transactionId The transaction ID of the message that carries it.
	 */
	public STUNXorRelayedAddressAttribute(String ipAddress, int port, byte[] transactionId)
	{
		super(ipAddress, port, transactionId);
	}

	@Override
	int getTypeValue()
	{
		return 0x0016;
	}

	@Override
	boolean getXor()
	{
		return true;
	}
}
