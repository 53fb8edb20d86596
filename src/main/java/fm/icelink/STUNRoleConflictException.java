/*
 * Exception type for a 487 error response; it only passes its message on to STUNException.
 */
package fm.icelink;

/**
 * Error 487 (Role Conflict): both ICE agents claim the same role.
 */
public class STUNRoleConflictException extends STUNException
{
	/**
	 * Creates the exception.
	 * 
	 * @param message The message.
	 */
	public STUNRoleConflictException(String message)
	{
		super(message);
	}
}
