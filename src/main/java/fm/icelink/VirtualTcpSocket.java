package fm.icelink;

import fm.TcpAcceptArgs;

/**
 * A TCP socket on a virtual adapter. The application that configures virtual adapters supplies
 * the implementation; TURNTcpAllocation accepts and closes through it like through a
 * fm.TcpSocket.
 */
public abstract class VirtualTcpSocket
{
	/**
	 * Gets the local IP address.
	 */
	public abstract String getLocalIPAddress();

	/**
	 * Gets the local port.
	 */
	public abstract int getLocalPort();

	/**
	 * Indicates whether the socket is closed.
	 */
	public abstract boolean getIsClosed();

	/**
	 * Accepts one connection and raises the callbacks of the args.
	 */
	public abstract void acceptAsync(TcpAcceptArgs args) throws Exception;

	/**
	 * Closes the socket.
	 */
	public abstract void close();
}
