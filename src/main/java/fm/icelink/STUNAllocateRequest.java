/*
 * Binds the Allocate method to the Request class; getBytes writes it as message type 0x0003.
 */
package fm.icelink;

/**
 * A TURN Allocate request (RFC 5766 section 6): asks the server for a relayed transport address.
 */
public class STUNAllocateRequest extends STUNMessage
{
	/**
	 * Creates an Allocate request with a new transaction ID.
	 */
	public STUNAllocateRequest()
	{
		super(AllocateMethod, STUNMessageType.Request);
	}
}
