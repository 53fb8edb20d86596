/*
 * Describes one received RTP packet for a handler: the packet, the media format that goes with it,
 * the stream it came in on, and that stream's position among all streams and among streams of its
 * type. All five values are stored and returned as given.
 */
package fm.icelink;

import fm.Dynamic;

/**
 * Arguments of the agent's receive-RTP event.
 */
class ICEAgentReceiveRTPArgs extends Dynamic
{
	private RTPPacket _packet;
	/**
	 * Kept beside the packet so a handler gets the format without its own lookup; nothing here
	 * checks that it agrees with the packet's payload type.
	 */
	private ICEMediaFormat _mediaFormat;
	private ICEMediaStream _mediaStream;
	/**
	 * Left unset, both indexes read 0, the same value as the first stream. With streams audio,
	 * video, video counted from zero, the last one has stream index 2 and media index 1.
	 */
	private int _streamIndex;
	private int _mediaIndex;

	/**
	 * Gets the packet.
	 */
	RTPPacket getPacket()
	{
		return _packet;
	}

	/**
	 * Sets the packet.
	 */
	void setPacket(RTPPacket value)
	{
		_packet = value;
	}

	/**
	 * Gets the format of the packet.
	 */
	ICEMediaFormat getMediaFormat()
	{
		return _mediaFormat;
	}

	/**
	 * Sets the format of the packet.
	 */
	void setMediaFormat(ICEMediaFormat value)
	{
		_mediaFormat = value;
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
