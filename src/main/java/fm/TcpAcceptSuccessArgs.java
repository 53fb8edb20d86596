/*
 * Carries the newly accepted connection to the success callback, already wrapped in a TcpSocket
 * with Nagle delay off.
 */
package fm;

/**
 * A connection that was accepted.
 */
public class TcpAcceptSuccessArgs extends Dynamic
{
	private TcpSocket _acceptSocket;

	public TcpAcceptSuccessArgs()
	{
	}

	/**
	 * Gets the socket of the accepted connection.
	 */
	public TcpSocket getAcceptSocket()
	{
		return _acceptSocket;
	}

	public void setAcceptSocket(TcpSocket value)
	{
		_acceptSocket = value;
	}
}
