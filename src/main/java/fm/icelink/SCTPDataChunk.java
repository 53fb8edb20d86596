/*
 * Builds DATA chunks for sending and reads received ones. The constructor encodes the TSN, stream
 * ID with SSN, payload protocol identifier and fragment into the chunk value. parse decodes a
 * received value and feeds it back through that same constructor, so both paths produce the same
 * value layout. The sender's bookkeeping fields (acknowledgement action, sent time, retransmitted
 * and acknowledged flags) start as null, zero or false and are changed through their setters.
 */
package fm.icelink;

import fm.BitAssistant;
import fm.SingleAction;

/**
 * An SCTP DATA chunk (RFC 4960 section 3.3.1), kept by its transmission sequence number: one
 * fragment of a user message, with the sender's bookkeeping while it is outstanding.
 */
class SCTPDataChunk extends SCTPChunk
{
	private long _tsn;
	private int _streamId;
	private long _payloadType;
	private byte[] _payload;
	private SingleAction _onAcknowledged;
	private long _sentTime;
	private boolean _retransmitted;
	private boolean _acknowledged;

	/**
	 * Creates a DATA chunk for one fragment of a message.
	 * 
	 * @param tsn The transmission sequence number.
	 * @param streamId The stream ID.
	 * @param ssn The stream sequence number of the message.
	 * @param payloadType The payload protocol identifier of the message.
	 * @param payload The fragment.
	 * @param beginning Whether the fragment is the first of the message.
	 * @param ending Whether the fragment is the last of the message.
	 */
	public SCTPDataChunk(long tsn, int streamId, int ssn, long payloadType, byte[] payload, boolean beginning, boolean ending)
	{
		_tsn = tsn;
		_streamId = streamId;
		_payloadType = payloadType;
		_payload = payload;
		// Bit value 2 is the beginning flag and 1 the ending flag. A message that fits in a single
		// chunk sets both, giving flags 3.
		setFlags((beginning ? 2 : 0) | (ending ? 1 : 0));
		// Value layout: TSN at offset 0, stream ID and SSN at 4, payload protocol identifier at 8,
		// each four bytes big-endian, then the fragment from offset 12.
		byte[] value = new byte[12 + payload.length];
		System.arraycopy(BitAssistant.getIntegerBytesFromLongNetwork(tsn), 0, value, 0, 4);
		// The stream ID fills the upper 16 bits and the SSN the lower 16. For example, stream 1
		// with SSN 5 packs to 0x00010005. The SSN is not masked here, so it must already fit in 16
		// bits.
		System.arraycopy(BitAssistant.getIntegerBytesFromLongNetwork(((long)streamId << 16) | ssn), 0, value, 4, 4);
		System.arraycopy(BitAssistant.getIntegerBytesFromLongNetwork(payloadType), 0, value, 8, 4);
		System.arraycopy(payload, 0, value, 12, payload.length);
		setValue(value);
	}

	/**
	 * Reads a DATA chunk from its flags and value.
	 * @return The chunk, or null when the value is too short.
	 */
	public static SCTPDataChunk parse(int flags, byte[] value)
	{
		// Twelve bytes is the fixed header in front of the fragment. A value of exactly 12 bytes
		// gives an empty payload.
		if (value.length < 12)
		{
			return null;
		}
		long streamIdAndSSN = BitAssistant.toLongFromIntegerNetwork(value, 4);
		byte[] payload = new byte[value.length - 12];
		System.arraycopy(value, 12, payload, 0, payload.length);
		// Unpacks the stream ID (shift right by 16) and the SSN (low 16 bits), then rebuilds the
		// chunk, which re-encodes a new value array rather than keeping the given one.
		return new SCTPDataChunk(BitAssistant.toLongFromIntegerNetwork(value, 0), (int)(streamIdAndSSN >> 16), (int)(streamIdAndSSN & 0xFFFF), BitAssistant.toLongFromIntegerNetwork(value, 8), payload, (flags & 2) != 0, (flags & 1) != 0);
	}

	/**
	 * Gets the transmission sequence number.
	 */
	public long getTSN()
	{
		return _tsn;
	}

	public int getStreamId()
	{
		return _streamId;
	}

	public long getPayloadType()
	{
		return _payloadType;
	}

	public byte[] getPayload()
	{
		return _payload;
	}

	public boolean getBeginning()
	{
		return (getFlags() & 2) != 0;
	}

	public boolean getEnding()
	{
		return (getFlags() & 1) != 0;
	}

	/**
	 * Gets the action raised (with null) once the peer has acknowledged the chunk cumulatively,
	 * or with the exception when the association fails first; set on a message's last fragment.
	 */
	public SingleAction getOnAcknowledged()
	{
		return _onAcknowledged;
	}

	public void setOnAcknowledged(SingleAction value)
	{
		_onAcknowledged = value;
	}

	/**
	 * Gets the time (milliseconds) the chunk was first sent.
	 */
	public long getSentTime()
	{
		return _sentTime;
	}

	public void setSentTime(long value)
	{
		_sentTime = value;
	}

	/**
	 * Gets whether the chunk was sent again, so its acknowledgement gives no round-trip time.
	 */
	public boolean getRetransmitted()
	{
		return _retransmitted;
	}

	public void setRetransmitted(boolean value)
	{
		_retransmitted = value;
	}

	/**
	 * Gets whether a gap block of a SACK acknowledged the chunk, so it is not sent again.
	 */
	public boolean getAcknowledged()
	{
		return _acknowledged;
	}

	public void setAcknowledged(boolean value)
	{
		_acknowledged = value;
	}
}
