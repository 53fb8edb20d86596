/*
 * Carries the exception, the caller's state and the socket for a failed receive. UdpSocket fills
 * it in when the socket is, or becomes, closed, using an IOException that says so.
 */
package fm;

/**
 * A receive that failed.
 */
public class UdpReceiveFailureArgs
{
	private Exception _exception;
	private Object _state;
	private UdpSocket _socket;

	public UdpReceiveFailureArgs()
	{
	}

	public Exception getException()
	{
		return _exception;
	}

	public void setException(Exception value)
	{
		_exception = value;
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
