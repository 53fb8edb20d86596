/*
 * Immutable holder of one local interface IP address, set at construction and only read
 * afterwards.
 */
package fm.icelink;

/**
 * One local interface address offered to the local-addresses filter.
 */
class ICELocalAddress
{
	private String _IPAddress;

	ICELocalAddress(String ipAddress)
	{
		_IPAddress = ipAddress;
	}

	/**
	 * Gets the IP address.
	 */
	String getIPAddress()
	{
		return _IPAddress;
	}
}
