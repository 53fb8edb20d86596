/*
 * Maps a few error-response codes to exception subclasses and back. createException also attaches
 * the response to the exception.
 */
package fm.icelink;

/**
 * Base class of the STUN exceptions. An error response's code maps to a subclass with
 * createException; getCode maps a subclass back to its code.
 */
public class STUNException extends Exception
{
	private STUNMessage _response;

	/**
	 * Creates a STUN exception.
	 * 
	 * @param message The message.
	 */
	public STUNException(String message)
	{
		super(message);
	}

	/**
	 * Gets the error response this exception was created for (by createException), or null.
	 */
	public STUNMessage getResponse()
	{
		return _response;
	}

	/**
	 * Creates the exception for the error code of an error response.
	 * 
	 * @param code The error code.
	 * @param response The error response.
	 * @return The exception, or null when the code has no exception class of its own.
	 */
	public static Exception createException(int code, STUNMessage response)
	{
		// The reason is taken from the response's ERROR-CODE attribute when there is one,
		// otherwise it is null.
		String reason = (response.getErrorCode() == null ? null : response.getErrorCode().getReason());
		STUNException exception = null;
		if (code == 401)
		{
			exception = new STUNUnauthorizedException(reason);
		}
		else if (code == 438)
		{
			exception = new STUNStaleNonceException(reason);
		}
		else if (code == 487)
		{
			exception = new STUNRoleConflictException(reason);
		}
		// For any other code, 400 for example, the result is null, and the caller must handle that
		// case itself.
		if (exception != null)
		{
			// Attaches the error response so that a handler can read its other attributes through
			// getResponse.
			exception._response = response;
		}
		return exception;
	}

	/**
	 * Gets the error code of an exception class made by createException.
	 * 
	 * @param exceptionClass The exception class.
	 * @return The error code, or -1 when the class has none.
	 */
	public static int getCode(Class exceptionClass)
	{
		// Classes are compared exactly, so a subclass of these exceptions gets -1.
		if (exceptionClass == STUNUnauthorizedException.class)
		{
			return 401;
		}
		if (exceptionClass == STUNStaleNonceException.class)
		{
			return 438;
		}
		if (exceptionClass == STUNRoleConflictException.class)
		{
			return 487;
		}
		return -1;
	}
}
