/*
 * Carries the local IP addresses found for the link to a handler, which can read them and, through
 * the public setter, put a replacement array in their place.
 */
package fm.icelink;

/**
 * Arguments of the Link local-addresses event; handlers may replace the list.
 */
public class LinkLocalAddressesArgs extends BaseLinkArgs
{
	private String[] _localAddresses;

	/**
	 * Creates the args with the local addresses found.
	 */
	public LinkLocalAddressesArgs(String[] localAddresses)
	{
		_localAddresses = localAddresses;
	}

	/**
	 * Gets the local IP addresses to gather candidates on.
	 */
	public String[] getLocalAddresses()
	{
		return _localAddresses;
	}

	/**
	 * Sets the local IP addresses to gather candidates on.
	 */
	public void setLocalAddresses(String[] value)
	{
		_localAddresses = value;
	}
}
