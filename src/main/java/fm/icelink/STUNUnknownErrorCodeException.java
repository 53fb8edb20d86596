/*
 * Exception for an error response whose code has no class of its own. It keeps the numeric code
 * beside the message, so callers can still branch on that code.
 */
package fm.icelink;

/**
 * An error response whose code has no exception class of its own.
 */
public class STUNUnknownErrorCodeException extends STUNException
{
	private int _errorCode;

	/**
	 * Creates the exception.
	 * 
	 * @param message The message.
	 * @param errorCode The error code of the response.
	 */
	public STUNUnknownErrorCodeException(String message, int errorCode)
	{
		super(message);
		_errorCode = errorCode;
	}

	/**
	 * Gets the error code of the response.
	 */
	public int getErrorCode()
	{
		return _errorCode;
	}
}
