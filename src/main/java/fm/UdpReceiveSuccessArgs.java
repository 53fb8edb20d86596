/*
 * Carries one received datagram with the caller's state and the socket. The buffer holds exactly
 * the datagram's bytes, copied out of the read buffer. The discarded count is how many datagrams
 * were dropped on a full queue since the previous success result.
 */
package fm;

/**
 * A datagram that was received.
 */
public class UdpReceiveSuccessArgs
{
	private Object _state;
	private UdpSocket _socket;
	private byte[] _buffer;
	private String _remoteIPAddress;
	private int _remotePort;
	private int _discardedPacketCount;

	public UdpReceiveSuccessArgs()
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

	public byte[] getBuffer()
	{
		return _buffer;
	}

	public void setBuffer(byte[] value)
	{
		_buffer = value;
	}

	public String getRemoteIPAddress()
	{
		return _remoteIPAddress;
	}

	public void setRemoteIPAddress(String value)
	{
		_remoteIPAddress = value;
	}

	public int getRemotePort()
	{
		return _remotePort;
	}

	public void setRemotePort(int value)
	{
		_remotePort = value;
	}

	public int getDiscardedPacketCount()
	{
		return _discardedPacketCount;
	}

	public void setDiscardedPacketCount(int value)
	{
		_discardedPacketCount = value;
	}
}
