/*
 * Carries one batch of received RTCP packets to a link handler, together with the stream they
 * arrived on in both its configured and negotiated forms. Two positions come with it: the stream's
 * place among all streams and its place among streams of the same media type. The package fills
 * every value through package-private setters before handing the args out, and handlers only read
 * them.
 */
package fm.icelink;

/**
 * Arguments of the Link receive-RTCP event.
 */
public class LinkReceiveRTCPArgs extends BaseLinkArgs
{
	private RTCPPacket[] _packets;
	private Stream _stream;
	private Stream _negotiatedStream;
	/**
	 * Both indexes stay 0 and the references stay null until the package sets them.
	 */
	private int _streamIndex;
	private int _mediaIndex;

	/**
	 * Gets the received RTCP packets.
	 */
	public RTCPPacket[] getPackets()
	{
		return _packets;
	}

	/**
	 * Sets the received RTCP packets.
	 */
	void setPackets(RTCPPacket[] value)
	{
		_packets = value;
	}

	/**
	 * Gets the stream the packets arrived on.
	 */
	public Stream getStream()
	{
		return _stream;
	}

	/**
	 * Sets the stream the packets arrived on.
	 */
	void setStream(Stream value)
	{
		_stream = value;
	}

	/**
	 * Gets the negotiated form of the stream.
	 */
	public Stream getNegotiatedStream()
	{
		return _negotiatedStream;
	}

	/**
	 * Sets the negotiated form of the stream.
	 */
	void setNegotiatedStream(Stream value)
	{
		_negotiatedStream = value;
	}

	/**
	 * Gets the position of the stream among all streams.
	 */
	public int getStreamIndex()
	{
		return _streamIndex;
	}

	/**
	 * Sets the position of the stream among all streams.
	 */
	void setStreamIndex(int value)
	{
		_streamIndex = value;
	}

	/**
	 * Gets the position of the stream among streams of its type.
	 */
	public int getMediaIndex()
	{
		return _mediaIndex;
	}

	/**
	 * Sets the position of the stream among streams of its type.
	 */
	void setMediaIndex(int value)
	{
		_mediaIndex = value;
	}
}
