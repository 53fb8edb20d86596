/*
 * Holds the MD5 hashing used inside this package.
 */
package fm.icelink;

import fm.Encoding;

import java.security.MessageDigest;

/**
 * Hashes for the link library; fm.Crypto keeps SHA-1 and base64.
 */
class Crypto
{
	/**
	 * Gets the MD5 hash of the UTF-8 bytes of a string.
	 * @param value The string.
	 * @return The 16-byte hash.
	 */
	public static byte[] getMd5Hash(String value) throws Exception
	{
		// Throws if the platform has no MD5 MessageDigest.
		return MessageDigest.getInstance("MD5").digest(Encoding.getUTF8().getBytes(value));
	}
}
