/*
 * Carries only a message; getResponse stays null, and getCode gives -1 for this class.
 */
package fm.icelink;

/**
 * An error response without an ERROR-CODE attribute.
 */
public class STUNInvalidErrorCodeException extends STUNException
{
	/**
	 * Creates the exception.
	 * 
	 * @param message The message.
	 */
	public STUNInvalidErrorCodeException(String message)
	{
		super(message);
	}
}
