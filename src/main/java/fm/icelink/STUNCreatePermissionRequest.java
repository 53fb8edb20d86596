/*
 * Binds the CreatePermission method to the Request class, written as type 0x0008; parseBytes
 * creates one for each such request.
 */
package fm.icelink;

/**
 * A TURN CreatePermission request (RFC 5766 section 9): lets the peers in its XOR-PEER-ADDRESS attributes send to the relayed address.
 */
public class STUNCreatePermissionRequest extends STUNMessage
{
	/**
	 * Creates a CreatePermission request with a new transaction ID.
	 */
	public STUNCreatePermissionRequest()
	{
		super(CreatePermissionMethod, STUNMessageType.Request);
	}
}
