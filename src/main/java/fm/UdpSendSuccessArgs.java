/*
 * Carries the caller's state and the socket after sendAsync has handed the datagram to the socket
 * without an exception.
 */
package fm;

/**
 * Result of a datagram that was sent.
 */
public class UdpSendSuccessArgs
{
	private Object _state;
	private UdpSocket _socket;

	public UdpSendSuccessArgs()
	{
	}

	public Object getState()
	{
		return _state;
	}

	public void setState(Object value)
	{
		_state = value;
	}

	public UdpSocket getSocket()
	{
		return _socket;
	}

	public void setSocket(UdpSocket value)
	{
		_socket = value;
	}
}
