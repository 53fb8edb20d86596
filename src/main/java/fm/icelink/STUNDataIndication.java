package fm.icelink;

/**
 * A TURN Data indication (RFC 5766 section 10): DATA that the relay received from XOR-PEER-ADDRESS.
 */
public class STUNDataIndication extends STUNMessage
{
	/**
	 * Creates a Data indication with a new transaction ID.
	 */
	public STUNDataIndication()
	{
		super(DataMethod, STUNMessageType.Indication);
	}
}
