/*
 * Carries the exception, the caller's state and the socket when sendAsync could not send. Any
 * exception from the send ends up here, including one from an address that fails to resolve.
 */
package fm;

/**
 * Result of a datagram that could not be sent.
 */
public class UdpSendFailureArgs
{
	private Exception _exception;
	private Object _state;
	private UdpSocket _socket;

	public UdpSendFailureArgs()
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
