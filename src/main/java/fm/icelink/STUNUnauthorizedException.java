/*
 * Exception type for a 401 error response; it only passes its message on to STUNException.
 */
package fm.icelink;

/**
 * Error 401 (Unauthorized): the request lacked valid credentials.
 */
public class STUNUnauthorizedException extends STUNException
{
	/**
	 * Creates the exception.
	 * 
	 * @param message The message.
	 */
	public STUNUnauthorizedException(String message)
	{
		super(message);
	}
}
