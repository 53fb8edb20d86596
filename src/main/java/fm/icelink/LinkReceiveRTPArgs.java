/*
 * Carries one received RTP packet to a link handler, together with the format it was negotiated
 * under and the stream it arrived on in both its configured and negotiated forms. It also gives
 * the stream's position among all streams and among those of its media type. Values are set inside
 * the package through package-private setters before handlers see them, and handlers read them
 * through public getters.
 */
package fm.icelink;

/**
 * Arguments of the Link receive-RTP event.
 */
public class LinkReceiveRTPArgs extends BaseLinkArgs
{
	private RTPPacket _packet;
	/**
	 * Describes this one packet's format, kept apart from the stream objects below, which describe
	 * the stream as a whole.
	 */
	private StreamFormat _streamFormat;
	private Stream _stream;
	private Stream _negotiatedStream;
	private int _streamIndex;
	private int _mediaIndex;

	/**
	 * Gets the received RTP packet.
	 */
	public RTPPacket getPacket()
	{
		return _packet;
	}

	/**
	 * Sets the received RTP packet.
	 */
	void setPacket(RTPPacket value)
	{
		_packet = value;
	}

	/**
	 * Gets the negotiated format of the packet.
	 */
	public StreamFormat getStreamFormat()
	{
		return _streamFormat;
	}

	/**
	 * Sets the negotiated format of the packet.
	 */
	void setStreamFormat(StreamFormat value)
	{
		_streamFormat = value;
	}

	/**
	 * Gets the stream the packet arrived on.
	 */
	public Stream getStream()
	{
		return _stream;
	}

	/**
	 * Sets the stream the packet arrived on.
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
