package fm.icelink;

/**
 * Base class of the ICE message brokers. A broker owns one local socket, keeps the STUN
 * transactions that are sent through it (retransmitting them until a response arrives), answers
 * requests and passes everything that is not STUN on as raw data.
 */
abstract class ICEMessageBroker
{
	/**
	 * Indicates whether the broker's socket is closed.
	 */
	public abstract boolean getIsClosed();

	/**
	 * Sends data synchronously, through the TURN relay when one is given.
	 * @param buffer The data.
	 * @param address The remote address.
	 * @param turnRelay The TURN server address, or null to send directly.
	 * @return The number of bytes sent, or -1.
	 */
	public abstract int sendData(byte[] buffer, TransportAddress address, TransportAddress turnRelay) throws Exception;

	/**
	 * Sends a STUN request and tracks its transaction.
	 * @param sendRequestArgs The request and its callbacks.
	 */
	public abstract void sendRequest(ICESendRequestArgs sendRequestArgs) throws Exception;

	/**
	 * Sends a STUN response.
	 * @param sendResponseArgs The response and its callbacks.
	 */
	public abstract void sendResponse(ICESendResponseArgs sendResponseArgs) throws Exception;

	/**
	 * Starts the transaction thread.
	 * @return true if the broker was started by this call.
	 */
	public abstract boolean start();

	/**
	 * Starts receiving on the socket.
	 */
	public abstract void startListening();

	/**
	 * Stops the transaction thread.
	 * @return true if the broker was stopped by this call.
	 */
	public abstract boolean stop();
}
