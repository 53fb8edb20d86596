/*
 * One object carries the address array in, and after a handler calls the setter, carries the
 * replacement array out.
 */
package fm.icelink;

import fm.Dynamic;

/**
 * Arguments of the agent's local-addresses event; Link writes back the kept addresses.
 */
class ICEAgentLocalAddressesArgs extends Dynamic
{
	private ICELocalAddress[] _localAddresses;

	/**
	 * Gets the local addresses.
	 */
	ICELocalAddress[] getLocalAddresses()
	{
		return _localAddresses;
	}

	/**
	 * Sets the local addresses.
	 */
	void setLocalAddresses(ICELocalAddress[] value)
	{
		_localAddresses = value;
	}
}
