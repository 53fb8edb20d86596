/*
 * Holds the outcome of a successful binding with one server: the local host candidate used, the
 * server address, and the mapped address the server reported. It is a plain holder with the same
 * first three fields as ICEServerAllocateSuccessArgs, but with no relay, lifetime or credential
 * data.
 */
package fm.icelink;

import fm.Dynamic;

/**
 * Arguments of a successful STUN binding with a server.
 */
class ICEServerBindSuccessArgs extends Dynamic
{
	private ICEUdpHostCandidate _hostCandidate;
	private TransportAddress _serverAddress;
	private TransportAddress _mappedAddress;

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
}
