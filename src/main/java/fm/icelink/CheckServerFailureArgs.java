/*
 * Describes one failed check of a STUN/TURN server: the address, port and relay credentials that
 * were tried, the timeout, and the exception that ended the check. The setters are
 * package-private, so only code in this package fills an instance; handlers read it through the
 * public getters.
 */
package fm.icelink;

import fm.Dynamic;

/**
 * Arguments of a failed server check.
 */
public class CheckServerFailureArgs extends Dynamic
{
	private String _serverIPAddress;
	private int _serverPort;
	private String _relayUsername;
	private String _relayPassword;
	private String _relayRealm;
	/**
	 * Copied from the request that started the check, so a handler can tell a timeout from another
	 * failure by comparing it against the exception.
	 */
	private int _timeout;
	/**
	 * Holds the cause of the failure; the other fields only repeat the inputs of the check.
	 */
	private Exception _exception;

	/**
	 * Gets the IP address of the server.
	 */
	public String getServerIPAddress()
	{
		return _serverIPAddress;
	}

	/**
	 * Sets the IP address of the server.
	 */
	void setServerIPAddress(String value)
	{
		_serverIPAddress = value;
	}

	/**
	 * Gets the port of the server.
	 */
	public int getServerPort()
	{
		return _serverPort;
	}

	/**
	 * Sets the port of the server.
	 */
	void setServerPort(int value)
	{
		_serverPort = value;
	}

	/**
	 * Gets the relay username.
	 */
	public String getRelayUsername()
	{
		return _relayUsername;
	}

	/**
	 * Sets the relay username.
	 */
	void setRelayUsername(String value)
	{
		_relayUsername = value;
	}

	/**
	 * Gets the relay password.
	 */
	public String getRelayPassword()
	{
		return _relayPassword;
	}

	/**
	 * Sets the relay password.
	 */
	void setRelayPassword(String value)
	{
		_relayPassword = value;
	}

	/**
	 * Gets the relay realm.
	 */
	public String getRelayRealm()
	{
		return _relayRealm;
	}

	/**
	 * Sets the relay realm.
	 */
	void setRelayRealm(String value)
	{
		_relayRealm = value;
	}

	/**
	 * Gets the timeout in milliseconds.
	 */
	public int getTimeout()
	{
		return _timeout;
	}

	/**
	 * Sets the timeout in milliseconds.
	 */
	void setTimeout(int value)
	{
		_timeout = value;
	}

	/**
	 * Gets the reason the check failed.
	 */
	public Exception getException()
	{
		return _exception;
	}

	/**
	 * Sets the reason the check failed.
	 */
	void setException(Exception value)
	{
		_exception = value;
	}
}
