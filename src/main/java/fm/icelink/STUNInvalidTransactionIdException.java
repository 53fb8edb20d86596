/*
 * Carries only a message; getResponse stays null, and getCode gives -1 for this class.
 */
package fm.icelink;

/**
 * A response whose transaction ID does not match its request.
 */
public class STUNInvalidTransactionIdException extends STUNException
{
	/**
	 * Creates the exception.
	 * 
	 * @param message The message.
	 */
	public STUNInvalidTransactionIdException(String message)
	{
		super(message);
	}
}
