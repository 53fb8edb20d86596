/*
 * Binds the Binding method to the Request class (type 0x0001); parseBytes also returns one, with
 * Indication class, for Binding indications.
 */
package fm.icelink;

/**
 * A STUN Binding request (RFC 5389): asks for the sender's reflexive address; ICE connectivity checks are Binding requests.
 */
public class STUNBindingRequest extends STUNMessage
{
	/**
	 * Creates a Binding request with a new transaction ID.
	 */
	public STUNBindingRequest()
	{
		super(BindingMethod, STUNMessageType.Request);
	}
}
