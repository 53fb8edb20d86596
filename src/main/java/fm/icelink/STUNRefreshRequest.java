/*
 * Builds a Refresh request by passing RefreshMethod and the Request class to STUNMessage; it adds
 * no attributes of its own.
 */
package fm.icelink;

/**
 * A TURN Refresh request (RFC 5766 section 7): keeps an allocation alive for LIFETIME seconds; a LIFETIME of 0 deletes it.
 */
public class STUNRefreshRequest extends STUNMessage
{
	/**
	 * Creates a Refresh request with a new transaction ID.
	 */
	public STUNRefreshRequest()
	{
		super(RefreshMethod, STUNMessageType.Request);
	}
}
