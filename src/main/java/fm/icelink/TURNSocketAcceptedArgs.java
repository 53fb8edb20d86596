/*
 * Carries one accepted TCP connection of a TURN TCP allocation to a handler, as either a real or a
 * virtual socket, together with the allocation that accepted it.
 */
package fm.icelink;

import fm.TcpSocket;

/**
 * Arguments of a socket accepted on a TURN TCP allocation (one of the two sockets is null).
 */
public class TURNSocketAcceptedArgs
{
	private TURNTcpAllocation _allocation;
	private TcpSocket _socket;
	private VirtualTcpSocket _virtualSocket;

	/**
	 * Package-private, so only this package builds these args, and nothing changes the fields
	 * afterward.
	 */
	TURNSocketAcceptedArgs(TURNTcpAllocation allocation, TcpSocket socket, VirtualTcpSocket virtualSocket)
	{
		_allocation = allocation;
		_socket = socket;
		_virtualSocket = virtualSocket;
	}

	/**
	 * Gets the allocation.
	 */
	public TURNTcpAllocation getAllocation()
	{
		return _allocation;
	}

	/**
	 * Gets the accepted socket.
	 */
	public TcpSocket getSocket()
	{
		return _socket;
	}

	/**
	 * Gets the accepted virtual socket.
	 */
	public VirtualTcpSocket getVirtualSocket()
	{
		return _virtualSocket;
	}
}
