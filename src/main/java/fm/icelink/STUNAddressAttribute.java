/*
 * Stores an address and port, and writes them as a STUN address value; subclasses only choose the
 * type code and whether getXor masks it. Writing uses the transaction ID passed in by the message,
 * falling back to the stored one; readAddress decodes with the ID of the message being parsed.
 */
package fm.icelink;

import java.net.InetAddress;

/**
 * Base class of the address attributes: MAPPED-ADDRESS and the XOR-coded XOR-MAPPED-ADDRESS,
 * XOR-PEER-ADDRESS and XOR-RELAYED-ADDRESS (RFC 5389 sections 15.1, 15.2).
 */
public abstract class STUNAddressAttribute extends STUNAttribute
{
	private String _ipAddress;
	private int _port;
	/**
	 * Used for masking only when getValueBytes gets a null ID; MAPPED-ADDRESS stores null here.
	 */
	private byte[] _transactionId;

	STUNAddressAttribute(String ipAddress, int port, byte[] transactionId)
	{
		_ipAddress = ipAddress;
		_port = port;
		_transactionId = transactionId;
	}

	/**
	 * Gets the IP address.
	 */
	public String getIPAddress()
	{
		return _ipAddress;
	}

	/**
	 * Gets the port.
	 */
	public int getPort()
	{
		return _port;
	}

	/**
	 * Gets whether the address is XOR-coded with the magic cookie and transaction ID.
	 */
	abstract boolean getXor();

	@Override
	byte[] getValueBytes(byte[] transactionId)
	{
		byte[] address = TransportAddress.toInetAddress(_ipAddress).getAddress();
		byte[] bytes = new byte[4 + address.length];
		// Byte 0 stays zero. Byte 1 is the family: 0x01 for a 4-byte address, 0x02 otherwise.
		bytes[1] = (byte)(address.length == 4 ? 0x01 : 0x02);
		int port = _port;
		if (getXor())
		{
			// The port is XORed with the top 16 bits of the cookie, so port 0x2113 is written as
			// 0x0001.
			port ^= STUNMessage.MagicCookie >>> 16;
			xor(address, transactionId != null ? transactionId : _transactionId);
		}
		bytes[2] = (byte)(port >> 8);
		bytes[3] = (byte)port;
		System.arraycopy(address, 0, bytes, 4, address.length);
		return bytes;
	}

	/**
	 * Reads an address value: the IP address and the port, XOR-decoded when asked.
	 */
	static TransportAddress readAddress(byte[] value, boolean xor, byte[] transactionId) throws Exception
	{
		int port = (int)getInteger(value, 2, 2);
		// Family 0x02 reads 16 address bytes and any other family reads 4. A value too short for
		// that throws, and parseBytes turns that into null.
		byte[] address = new byte[value[1] == 0x02 ? 16 : 4];
		System.arraycopy(value, 4, address, 0, address.length);
		if (xor)
		{
			port ^= STUNMessage.MagicCookie >>> 16;
			xor(address, transactionId);
		}
		return new TransportAddress(InetAddress.getByAddress(address).getHostAddress(), port);
	}

	private static void xor(byte[] address, byte[] transactionId)
	{
		// The mask is the 4 cookie bytes followed by the 12 transaction ID bytes; an IPv4 address
		// only meets the cookie part.
		byte[] mask = new byte[16];
		System.arraycopy(getIntegerBytes(STUNMessage.MagicCookie, 4), 0, mask, 0, 4);
		System.arraycopy(transactionId, 0, mask, 4, 12);
		for (int i = 0; i < address.length; i++)
		{
			address[i] ^= mask[i];
		}
	}
}
