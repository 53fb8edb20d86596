/*
 * Binds the CreatePermission method; written as type 0x0108 as a success response, and as 0x0118
 * after setMessageType(ErrorResponse).
 */
package fm.icelink;

/**
 * A TURN CreatePermission success or error response (see getMessageType).
 */
public class STUNCreatePermissionResponse extends STUNMessage
{
	/**
	 * Creates a CreatePermission success response with a new transaction ID.
	 */
	public STUNCreatePermissionResponse()
	{
		super(CreatePermissionMethod, STUNMessageType.SuccessResponse);
	}
}
