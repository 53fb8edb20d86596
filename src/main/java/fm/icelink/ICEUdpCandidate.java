/*
 * Sends data for a UDP candidate: sendData gets the broker and the relay address from the subclass
 * and passes both to the broker.
 */
package fm.icelink;

/**
 * Base class of the UDP candidates. Every UDP candidate sends through the message broker of the
 * host candidate it is based on.
 */
abstract class ICEUdpCandidate extends ICECandidate
{
	public ICEUdpCandidate(String ipAddress, int port, int componentId, String sdpMediaType, int mediaStreamIndex)
	{
		super(ipAddress, port, componentId, sdpMediaType, mediaStreamIndex);
	}

	/**
	 * Gets the message broker that sends for this candidate (null for a remote candidate).
	 */
	public abstract ICEMessageBroker getMessageBroker();

	/**
	 * Gets the TURN server that data for this candidate is relayed through, or null when it is
	 * sent directly.
	 */
	public TransportAddress getTurnRelay()
	{
		return null;
	}

	/**
	 * Sends data from this candidate to a remote address.
	 * @return The number of bytes sent, or -1.
	 */
	public int sendData(byte[] data, TransportAddress remoteAddress) throws Exception
	{
		ICEMessageBroker broker = getMessageBroker();
		// With no broker, as for a remote candidate, nothing is sent and -1 comes back. Otherwise
		// the broker's own count is returned.
		return broker == null ? -1 : broker.sendData(data, remoteAddress, getTurnRelay());
	}
}
