/*
 * Binds the Allocate method. parseBytes creates one for both response classes and sets the error
 * class via setMessageType.
 */
package fm.icelink;

/**
 * A TURN Allocate success response (XOR-RELAYED-ADDRESS, XOR-MAPPED-ADDRESS, LIFETIME) or error response (ERROR-CODE, REALM, NONCE; see getMessageType).
 */
public class STUNAllocateResponse extends STUNMessage
{
	/**
	 * Creates an Allocate success response with a new transaction ID.
	 */
	public STUNAllocateResponse()
	{
		super(AllocateMethod, STUNMessageType.SuccessResponse);
	}
}
