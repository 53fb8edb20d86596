/*
 * Builds a Send indication with SendMethod and the Indication class; it adds no attributes of its
 * own.
 */
package fm.icelink;

/**
 * A TURN Send indication (RFC 5766 section 10): DATA to be relayed to XOR-PEER-ADDRESS.
 */
public class STUNSendIndication extends STUNMessage
{
	/**
	 * Creates a Send indication with a new transaction ID.
	 */
	public STUNSendIndication()
	{
		super(SendMethod, STUNMessageType.Indication);
	}
}
