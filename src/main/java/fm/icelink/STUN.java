/*
 * Turns credentials into the HMAC keys for STUN messages: the plain password for ICE, or a hash of
 * the username, realm and password for TURN.
 */
package fm.icelink;

/**
 * STUN credentials (RFC 5389 section 15.4).
 */
public class STUN
{
	/**
	 * Creates the key of short-term credentials (ICE): the password, UTF-8.
	 * 
	 * @param password The password.
	 * @return The key.
	 */
	public static byte[] createShortTermKey(String password)
	{
		// A null password gives an empty key, never an exception.
		return fm.Encoding.getUTF8().getBytes(password == null ? "" : password);
	}

	/**
	 * Creates the key of long-term credentials (TURN): MD5(username ":" realm ":" password).
	 * 
	 * @param username The username.
	 * @param realm The realm.
	 * @param password The password.
	 * @return The key.
	 * @throws Exception If MD5 is not available.
	 */
	public static byte[] createLongTermKey(String username, String realm, String password) throws Exception
	{
		return Crypto.getMd5Hash(username + ":" + realm + ":" + password);
	}
}
