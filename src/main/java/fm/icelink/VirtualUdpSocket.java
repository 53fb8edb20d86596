package fm.icelink;

import fm.UdpReceiveArgs;
import fm.UdpSendArgs;

/**
 * A UDP socket on a virtual adapter. The application that configures virtual adapters supplies
 * the implementation; ICEUdpMessageBroker sends and receives through it like through a
 * fm.UdpSocket, except that a receive always completes through the callbacks of its args.
 */
public abstract class VirtualUdpSocket
{
	/**
	 * Indicates whether the socket is closed.
	 */
	public abstract boolean getIsClosed();

	/**
	 * Sends a datagram synchronously.
	 * @return The number of bytes sent.
	 */
	public abstract int send(byte[] buffer, String ipAddress, int port) throws Exception;

	/**
	 * Sends a datagram and raises the success or failure callback of the args.
	 */
	public abstract void sendAsync(UdpSendArgs args) throws Exception;

	/**
	 * Receives one datagram and raises the success or failure callback, then the complete
	 * callback, of the args.
	 */
	public abstract void receiveAsync(UdpReceiveArgs args) throws Exception;

	/**
	 * Closes the socket.
	 */
	public abstract void close();
}
