/*
 * Holds the results of a successful relay allocation for the code that handles it: the host
 * candidate and server involved, the addresses the server reported, the allocation lifetime, and
 * the credentials and nonce tied to the allocation. Every field is a plain value set through its
 * setter; nothing is checked or derived here.
 */
package fm.icelink;

import fm.Dynamic;

/**
 * Arguments of a successful TURN allocation with a server.
 */
class ICEServerAllocateSuccessArgs extends Dynamic
{
	private ICEUdpHostCandidate _hostCandidate;
	private TransportAddress _serverAddress;
	private TransportAddress _mappedAddress;
	/**
	 * Kept apart from _mappedAddress; each is set independently and may hold a different address.
	 */
	private TransportAddress _relayedAddress;
	/**
	 * Stored as given, with no range check or unit conversion.
	 */
	private int _lifetime;
	private String _username;
	private String _realm;
	/**
	 * A credential kept as a plain String and returned as-is by getPassword; this class does not
	 * clear or mask it.
	 */
	private String _password;
	private String _nonce;

	/**
	 * Gets the host candidate the binding was made from.
	 */
	ICEUdpHostCandidate getHostCandidate()
	{
		return _hostCandidate;
	}

	/**
	 * Sets the host candidate the binding was made from.
	 */
	void setHostCandidate(ICEUdpHostCandidate value)
	{
		_hostCandidate = value;
	}

	/**
	 * Gets the server.
	 */
	TransportAddress getServerAddress()
	{
		return _serverAddress;
	}

	/**
	 * Sets the server.
	 */
	void setServerAddress(TransportAddress value)
	{
		_serverAddress = value;
	}

	/**
	 * Gets the address the server saw.
	 */
	TransportAddress getMappedAddress()
	{
		return _mappedAddress;
	}

	/**
	 * Sets the address the server saw.
	 */
	void setMappedAddress(TransportAddress value)
	{
		_mappedAddress = value;
	}

	/**
	 * Gets the relayed address.
	 */
	TransportAddress getRelayedAddress()
	{
		return _relayedAddress;
	}

	/**
	 * Sets the relayed address.
	 */
	void setRelayedAddress(TransportAddress value)
	{
		_relayedAddress = value;
	}

	/**
	 * Gets the allocation lifetime in seconds.
	 */
	int getLifetime()
	{
		return _lifetime;
	}

	/**
	 * Sets the allocation lifetime in seconds.
	 */
	void setLifetime(int value)
	{
		_lifetime = value;
	}

	/**
	 * Gets the relay username.
	 */
	String getUsername()
	{
		return _username;
	}

	/**
	 * Sets the relay username.
	 */
	void setUsername(String value)
	{
		_username = value;
	}

	/**
	 * Gets the relay realm.
	 */
	String getRealm()
	{
		return _realm;
	}

	/**
	 * Sets the relay realm.
	 */
	void setRealm(String value)
	{
		_realm = value;
	}

	/**
	 * Gets the relay password.
	 */
	String getPassword()
	{
		return _password;
	}

	/**
	 * Sets the relay password.
	 */
	void setPassword(String value)
	{
		_password = value;
	}

	/**
	 * Gets the server nonce.
	 */
	String getNonce()
	{
		return _nonce;
	}

	/**
	 * Sets the server nonce.
	 */
	void setNonce(String value)
	{
		_nonce = value;
	}
}
