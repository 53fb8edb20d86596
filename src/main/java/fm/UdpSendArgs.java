/*
 * Describes one datagram for UdpSocket.sendAsync: the bytes, the destination, a state echoed in
 * the result, and two callbacks. sendAsync sends on the caller's thread, so the callback that
 * applies runs before it returns. Sends have no complete callback.
 */
package fm;

/**
 * A datagram to send and the callbacks for its result.
 */
public class UdpSendArgs
{
	/**
	 * The whole array is sent, and its length is the datagram size.
	 */
	private byte[] _buffer;
	private String _ipAddress;
	private int _port;
	private Object _state;
	private SingleAction _onSuccess;
	private SingleAction _onFailure;

	/**
	 * @param buffer The datagram.
	 * @param ipAddress Remote IP address.
	 * @param port Remote port.
	 * @param state State handed back in the result.
	 */
	public UdpSendArgs(byte[] buffer, String ipAddress, int port, Object state)
	{
		_buffer = buffer;
		_ipAddress = ipAddress;
		_port = port;
		_state = state;
	}

	public byte[] getBuffer()
	{
		return _buffer;
	}

	public String getIPAddress()
	{
		return _ipAddress;
	}

	public int getPort()
	{
		return _port;
	}

	public Object getState()
	{
		return _state;
	}

	public SingleAction getOnSuccess()
	{
		return _onSuccess;
	}

	/**
	 * Sets the callback invoked with UdpSendSuccessArgs.
	 */
	public void setOnSuccess(SingleAction value)
	{
		_onSuccess = value;
	}

	public SingleAction getOnFailure()
	{
		return _onFailure;
	}

	/**
	 * Sets the callback invoked with UdpSendFailureArgs.
	 */
	public void setOnFailure(SingleAction value)
	{
		_onFailure = value;
	}
}
