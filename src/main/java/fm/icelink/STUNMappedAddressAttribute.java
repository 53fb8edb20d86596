/*
 * Writes the plain address, unmasked, as type 0x0001; no transaction ID is stored, since getXor is
 * false.
 */
package fm.icelink;

/**
 * The MAPPED-ADDRESS attribute.
 */
public class STUNMappedAddressAttribute extends STUNAddressAttribute
{
	/**
	 * Creates a MAPPED-ADDRESS attribute.
	 * 
	 * @param ipAddress The IP address.
	 * @param port The port.
	 */
	public STUNMappedAddressAttribute(String ipAddress, int port)
	{
		super(ipAddress, port, null);
	}

	@Override
	int getTypeValue()
	{
		return 0x0001;
	}

	@Override
	boolean getXor()
	{
		return false;
	}
}
