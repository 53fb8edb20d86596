/*
 * Binds the Binding method; written as type 0x0101 as a success response, 0x0111 as an error
 * response.
 */
package fm.icelink;

/**
 * A STUN Binding success or error response (see getMessageType).
 */
public class STUNBindingResponse extends STUNMessage
{
	/**
	 * Creates a Binding success response with a new transaction ID.
	 */
	public STUNBindingResponse()
	{
		super(BindingMethod, STUNMessageType.SuccessResponse);
	}
}
