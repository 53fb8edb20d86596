/*
 * Carries only a message; getResponse stays null, and getCode gives -1 for this class.
 */
package fm.icelink;

/**
 * A response of another method than its request.
 */
public class STUNInvalidResponseTypeException extends STUNException
{
	/**
	 * Creates the exception.
	 * 
	 * @param message The message.
	 */
	public STUNInvalidResponseTypeException(String message)
	{
		super(message);
	}
}
