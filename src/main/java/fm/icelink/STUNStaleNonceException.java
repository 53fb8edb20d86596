/*
 * Exception type for a 438 error response; it only passes its message on to STUNException.
 */
package fm.icelink;

/**
 * Error 438 (Stale Nonce): the nonce has expired; retry with the new NONCE of the response.
 */
public class STUNStaleNonceException extends STUNException
{
	/**
	 * Creates the exception.
	 * 
	 * @param message The message.
	 */
	public STUNStaleNonceException(String message)
	{
		super(message);
	}
}
