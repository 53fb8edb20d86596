package fm;

import java.security.MessageDigest;
import java.util.regex.Pattern;

/**
 * Cryptography functions.
 */
public class Crypto
{
    /**
     * Generate a SHA-1 hash from the specified string.
     * @param sourceString Source string to be hashed.
     * @return SHA-1 hash, or null if hashing failed.
     */
	public static byte[] sha1Hash(final String sourceString)
	{
		// Stays null if any step throws, so callers must check for null.
		byte[] sha = null;
		
		try
		{
			MessageDigest digester;
			
			// create the digester, reset it and update it with the UTF-8
			// bytes of the source string.
			digester = MessageDigest.getInstance("SHA-1");
			digester.reset();
			digester.update(Encoding.getUTF8().getBytes(sourceString));
			
			// obtain the digest.
			sha = digester.digest();
			
		} catch(Exception Ex) { }
		
		// return the result.
		return sha;
	}
	
	// regex pattern to test and ensure base64.
	private static Pattern BASE64_PATTERN = 
		Pattern.compile("^(?:[A-Za-z0-9+/]{4})*(?:[A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=)?$");

	/**
	 * Encode bytes to base64.
	 * @param source Source bytes.
	 * @return Base64 string, or null if the source is null.
	 */
	public static String base64Encode(final byte[] source)
	{
		if (source == null) return null;
		return Convert.toBase64String(source);
	}
	
	/**
	 * Decode base64 to bytes.
	 * @param source Base64 to decode.
	 * @return Decoded bytes, or null if the source is null or not base64.
	 */
	public static byte[] base64Decode(final String source)
	{
		// Input is validated before decoding, so malformed text yields null instead of reaching
		// the converter.
		if ((source == null) || (!BASE64_PATTERN.matcher(source).matches()))
			return null;
		
		return Convert.fromBase64String(source);
	}
	
	/**
	 * Attempt to encode bytes to base64.
	 * @param sourceBytes Source bytes.
	 * @param result Resultant base64 string, if succeeded.
	 * @return True if the encode was a success.
	 */
	public static Boolean tryBase64Encode(final byte[] sourceBytes, final Holder result)
	{
		// try and do the encode. If an exception is thrown, return false.
		try
		{
			// do the encode to a local variable. If it is null, return false,
			// otherwise return true.
			String value = Crypto.base64Encode(sourceBytes);
			if (value == null)
				return false;
			else
			{
				// set the result and return true.
				result.setValue(value);
				return true;
			}
		}
		catch(Exception Ex)
		{
			// set the result to null and return false.
			result.setValue(null);
			return false;
		}
	}
	
	/**
	 * Attempt to decode base64 to bytes.
	 * @param sourceString Base64 to decode.
	 * @param result Result of the decode, if succeeded.
	 * @return True if the decode was a success.
	 */
	public static Boolean tryBase64Decode(final String sourceString, final Holder result)
	{
		// try and do the decode. If an exception is thrown, return false.
		try
		{
			// do the decode to a local variable. If it is null, return false,
			// otherwise return true.
			byte[] value = Crypto.base64Decode(sourceString);
			if (value == null)
				return false;
			else
			{
				// set the result and return true.
				result.setValue(value);
				return true;
			}
		}
		catch(Exception Ex)
		{
			// set the result to null and return false.
			result.setValue(null);
			return false;
		}
	}
}
