/*
 * Describes one outgoing connect for TcpSocket.connectAsync. That method stores the exception here
 * when the connect fails, then passes this same object to the complete callback.
 */
package fm;

/**
 * A connection to open and the callback for its end.
 */
public class TcpConnectArgs
{
	private String _ipAddress;
	private int _port;
	private Exception _exception;
	private SingleAction _onComplete;

	/**
	 * @param ipAddress Remote IP address.
	 * @param port Remote port.
	 */
	public TcpConnectArgs(String ipAddress, int port)
	{
		_ipAddress = ipAddress;
		_port = port;
	}

	public String getIPAddress()
	{
		return _ipAddress;
	}

	public int getPort()
	{
		return _port;
	}

	/**
	 * Gets why the connect failed, or null if it succeeded.
	 */
	public Exception getException()
	{
		return _exception;
	}

	/**
	 * Package-private, so only code in this package records the outcome; it stays null after a
	 * successful connect.
	 */
	void setException(Exception value)
	{
		_exception = value;
	}

	public SingleAction getOnComplete()
	{
		return _onComplete;
	}

	/**
	 * Sets the callback invoked with these args when the connect ends.
	 */
	public void setOnComplete(SingleAction value)
	{
		_onComplete = value;
	}
}
