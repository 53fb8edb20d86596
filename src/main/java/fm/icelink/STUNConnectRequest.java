/*
 * Binds the Connect method to the Request class, written as type 0x000A; parseBytes reads only
 * requests of this method.
 */
package fm.icelink;

/**
 * A TURN-TCP Connect request (RFC 6062 section 4.3): asks the server to open a TCP connection to XOR-PEER-ADDRESS.
 */
public class STUNConnectRequest extends STUNMessage
{
	/**
	 * Creates a Connect request with a new transaction ID.
	 */
	public STUNConnectRequest()
	{
		super(ConnectMethod, STUNMessageType.Request);
	}
}
