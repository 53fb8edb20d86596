/*
 * Bundles a batch of received RTCP packets with the media stream they came in on and that stream's
 * two positions, so a handler can route the batch without its own lookup.
 */
package fm.icelink;

import fm.Dynamic;

/**
 * Arguments of the agent's receive-RTCP event.
 */
class ICEAgentReceiveRTCPArgs extends Dynamic
{
	private RTCPPacket[] _packets;
	private ICEMediaStream _mediaStream;
	/**
	 * Left unset, both indexes read 0, the same value the first stream would have, so callers set
	 * them. With streams audio, video, video counted from zero, the last stream has stream index 2
	 * and media index 1.
	 */
	private int _streamIndex;
	private int _mediaIndex;

	/**
	 * Gets the packets.
	 */
	RTCPPacket[] getPackets()
	{
		return _packets;
	}

	/**
	 * Sets the packets.
	 */
	void setPackets(RTCPPacket[] value)
	{
		_packets = value;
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
