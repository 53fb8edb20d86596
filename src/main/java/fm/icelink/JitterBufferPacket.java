/*
 * Holds one RTP packet as an entry of the jitter buffer; the packet is set once at construction
 * and never replaced.
 */
package fm.icelink;

/**
 * An RTP packet held by the jitter buffer.
 */
public class JitterBufferPacket
{
	private RTPPacket _packet;

	/**
	 * Wraps an RTP packet.
	 */
	public JitterBufferPacket(RTPPacket packet)
	{
		_packet = packet;
	}

	/**
	 * Gets the RTP packet.
	 */
	public RTPPacket getPacket()
	{
		return _packet;
	}
}
