/*
 * Holds the MESSAGE-INTEGRITY attribute in one of two modes: built for sending with a key, or
 * parsed from a received message with its HMAC and the bytes that HMAC covers. In the sending
 * mode, getKey hands the key to the message writer. In the received mode, isValid recomputes
 * HMAC-SHA1 through computeHmac and compares the result with the stored HMAC.
 */
package fm.icelink;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The MESSAGE-INTEGRITY attribute: an HMAC-SHA1 over the message up to this attribute, with the
 * header length counting up to its end (RFC 5389 section 15.4). The key is STUN.createShortTermKey
 * or STUN.createLongTermKey.
 */
public class STUNMessageIntegrityAttribute extends STUNAttribute
{
	/**
	 * Set only in the sending mode; it stays null for a received attribute.
	 */
	private byte[] _key;
	private byte[] _hmac;
	private byte[] _signedBytes;

	/**
	 * Creates a MESSAGE-INTEGRITY attribute that signs the message with a key when it is written.
	 * 
	 * @param key The key.
	 */
	public STUNMessageIntegrityAttribute(byte[] key)
	{
		_key = key;
	}

	/**
	 * Used for a received attribute; signedBytes are exactly the message bytes the HMAC was
	 * computed over.
	 */
	STUNMessageIntegrityAttribute(byte[] hmac, byte[] signedBytes)
	{
		_hmac = hmac;
		_signedBytes = signedBytes;
	}

	/**
	 * Checks a received attribute against a key.
	 * 
	 * @param key The key the sender should have used.
	 * @return True if the HMAC matches.
	 */
	public boolean isValid(byte[] key)
	{
		// An attribute built with a key has no stored HMAC, so it never validates.
		if (_hmac == null || _signedBytes == null || key == null)
		{
			return false;
		}
		return java.security.MessageDigest.isEqual(_hmac, computeHmac(key, _signedBytes, _signedBytes.length));
	}

	byte[] getKey()
	{
		return _key;
	}

	@Override
	int getTypeValue()
	{
		return 0x0008;
	}

	@Override
	byte[] getValueBytes(byte[] transactionId)
	{
		// Without a received HMAC, it writes 20 zero bytes, the size of an HMAC-SHA1 digest.
		return _hmac != null ? _hmac : new byte[20];
	}

	static byte[] computeHmac(byte[] key, byte[] bytes, int length)
	{
		try
		{
			Mac mac = Mac.getInstance("HmacSHA1");
			// SecretKeySpec rejects an empty key array, so an empty key is replaced by a one-byte
			// array.
			mac.init(new SecretKeySpec(key.length == 0 ? new byte[1] : key, "HmacSHA1"));
			mac.update(bytes, 0, length);
			return mac.doFinal();
		}
		catch (Exception ex)
		{
			// Turns checked failures, such as a missing algorithm or a rejected key, into
			// unchecked ones.
			throw new RuntimeException(ex);
		}
	}
}
