package fm.icelink;

import fm.Dynamic;
import fm.Global;
import fm.SingleAction;

/**
 * Check server args.
 * 
 */
public class CheckServerArgs extends Dynamic {

	/**
	 * IPv6 mode?
	 * @return IPv6 mode?
	 */
	public boolean getIpv6() {
		// Derived from the server address, not stored, so it changes whenever that address
		// changes.
		String value = getServerIPAddress();
		// A null or empty address counts as not IPv6 and is never passed to the address type
		// lookup.
		return !fm.StringExtensions.isNullOrEmpty(value) && Global.equals(LocalNetwork.getAddressType(value), AddressType.IPv6);
	}

	/**
	 * Action to execute on failure.
	 * 
	 * @return Action to execute on failure.
	 */
	public SingleAction getOnFailure() {
		return _onFailure;
	}

	/**
	 * Action to execute on success.
	 * 
	 * @return Action to execute on success.
	 */
	public SingleAction getOnSuccess() {
		return _onSuccess;
	}

	/**
	 * Password. Only required if Relay server requires authentication.
	 * 
	 * @return Password. Only required if Relay server requires authentication.
	 */
	public String getRelayPassword() {
		return _relayPassword;
	}

	/**
	 * Realm.
	 * 
	 * @return Realm.
	 */
	public String getRelayRealm() {
		return _relayRealm;
	}

	/**
	 * Username. Only required if Relay server requires authentication.
	 * 
	 * @return Username. Only required if Relay server requires authentication.
	 */
	public String getRelayUsername() {
		return _relayUsername;
	}

	/**
	 * IP Address of Relay server.
	 * 
	 * @return IP Address of Relay server.
	 */
	public String getServerIPAddress() {
		return _serverIPAddress;
	}

	/**
	 * Port of Relay server.
	 * 
	 * @return Port of Relay server.
	 */
	public int getServerPort() {
		return _serverPort;
	}

	/**
	 * Timeout in milliseconds.
	 * 
	 * @return Timeout in milliseconds.
	 */
	public int getTimeout() {
		return _timeout;
	}

	/**
	 * Action to execute on failure.
	 * 
	 * @param value Action to execute on failure.
	 */
	public void setOnFailure(SingleAction value) {
		_onFailure = value;
	}

	/**
	 * Action to execute on success.
	 * 
	 * @param value Action to execute on success.
	 */
	public void setOnSuccess(SingleAction value) {
		_onSuccess = value;
	}

	/**
	 * Password. Only required if Relay server requires authentication.
	 * 
	 * @param value Password. Only required if Relay server requires authentication.
	 */
	public void setRelayPassword(String value) {
		_relayPassword = value;
	}

	/**
	 * Realm.
	 * 
	 * @param value Realm.
	 */
	public void setRelayRealm(String value) {
		_relayRealm = value;
	}

	/**
	 * Username. Only required if Relay server requires authentication.
	 * 
	 * @param value Username. Only required if Relay server requires authentication.
	 */
	public void setRelayUsername(String value) {
		_relayUsername = value;
	}

	/**
	 * IP Address of Relay server.
	 * 
	 * @param value IP Address of Relay server.
	 */
	public void setServerIPAddress(String value) {
		_serverIPAddress = value;
	}

	/**
	 * Port of Relay server.
	 * 
	 * @param value Port of Relay server.
	 */
	public void setServerPort(int value) {
		// The value is stored as given, with no range check.
		_serverPort = value;
	}

	/**
	 * Timeout in milliseconds.
	 * 
	 * @param value Timeout in milliseconds.
	 */
	public void setTimeout(int value) {
		// Stored as given; a zero or negative value is not rejected here.
		_timeout = value;
	}

	private SingleAction _onFailure;
	private SingleAction _onSuccess;
	private String _relayPassword;
	private String _relayRealm;
	private String _relayUsername;
	private String _serverIPAddress;
	private int _serverPort;
	private int _timeout;

	/**
	 * Creates check server args with a timeout of 5000 milliseconds.
	 */
	public CheckServerArgs(String serverIPAddress, int serverPort) {
		setServerIPAddress(serverIPAddress);
		setServerPort(serverPort);
		// Every new instance starts with 5000, which can be replaced later with setTimeout.
		setTimeout(5000);
	}
}
