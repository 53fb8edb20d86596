/*
 * Describes one received SCTP message for a handler: the message, the data channel it belongs to,
 * and the stream it came in on along with that stream's two positions. All values are stored and
 * returned as given.
 */
package fm.icelink;

import fm.Dynamic;

/**
 * Arguments of the agent's receive-SCTP event.
 */
class ICEAgentReceiveSCTPArgs extends Dynamic
{
	private SCTPMessage _message;
	/**
	 * Separate from the stream and media indexes: this one picks a channel within the stream,
	 * while those two place the stream among the agent's streams.
	 */
	private int _channelIndex;
	private ICEMediaStream _mediaStream;
	/**
	 * Left unset, both indexes read 0, the same value as the first stream, so callers set them.
	 */
	private int _streamIndex;
	private int _mediaIndex;

	/**
	 * Gets the message.
	 */
	SCTPMessage getMessage()
	{
		return _message;
	}

	/**
	 * Sets the message.
	 */
	void setMessage(SCTPMessage value)
	{
		_message = value;
	}

	/**
	 * Gets the data channel.
	 */
	int getChannelIndex()
	{
		return _channelIndex;
	}

	/**
	 * Sets the data channel.
	 */
	void setChannelIndex(int value)
	{
		_channelIndex = value;
	}

	/**
	 * Gets the media stream.
	 */
	ICEMediaStream getMediaStream()
	{
		return _mediaStream;
	}

	/**
	 * Sets the media stream.
	 */
	void setMediaStream(ICEMediaStream value)
	{
		_mediaStream = value;
	}

	/**
	 * Gets the position of the stream among all streams.
	 */
	int getStreamIndex()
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
	int getMediaIndex()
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
