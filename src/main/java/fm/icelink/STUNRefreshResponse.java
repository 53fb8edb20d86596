/*
 * Builds a Refresh message with RefreshMethod and the SuccessResponse class; it adds no attributes
 * of its own.
 */
package fm.icelink;

/**
 * A TURN Refresh success or error response (see getMessageType).
 */
public class STUNRefreshResponse extends STUNMessage
{
	/**
	 * Creates a Refresh success response with a new transaction ID.
	 */
	public STUNRefreshResponse()
	{
		super(RefreshMethod, STUNMessageType.SuccessResponse);
	}
}
