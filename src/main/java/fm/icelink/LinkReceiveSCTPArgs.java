/*
 * Carries one received SCTP message to a link handler, together with the data channel it came on
 * and the stream it arrived on in both its configured and negotiated forms. It also gives the
 * stream's position among all streams and among those of its media type. Every value is set inside
 * the package through package-private setters before handlers see the args, and handlers only read
 * them.
 */
package fm.icelink;

/**
 * Arguments of the Link receive-SCTP event.
 */
public class LinkReceiveSCTPArgs extends BaseLinkArgs
{
	private SCTPMessage _message;
	/**
	 * Identifies the data channel within the stream; it is counted apart from the stream and media
	 * indexes below.
	 */
	private int _channelIndex;
	private Stream _stream;
	private Stream _negotiatedStream;
	private int _streamIndex;
	private int _mediaIndex;

	/**
	 * Gets the received SCTP message.
	 */
	public SCTPMessage getMessage()
	{
		return _message;
	}

	/**
	 * Sets the received SCTP message.
	 */
	void setMessage(SCTPMessage value)
	{
		_message = value;
	}

	/**
	 * Gets the data channel the message arrived on.
	 */
	public int getChannelIndex()
	{
		return _channelIndex;
	}

	/**
	 * Sets the data channel the message arrived on.
	 */
	void setChannelIndex(int value)
	{
		_channelIndex = value;
	}

	/**
	 * Gets the stream the message arrived on.
	 */
	public Stream getStream()
	{
		return _stream;
	}

	/**
	 * Sets the stream the message arrived on.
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
