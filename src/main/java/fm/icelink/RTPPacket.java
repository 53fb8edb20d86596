/*
 * Holds the fields of one RTP packet and converts them to and from the wire form. That form is a
 * 12-byte big-endian fixed header, 4 bytes per contributing source, an optional extension made of
 * a 4-byte header plus data, and then the payload. getBytes never writes padding, while parseBytes
 * drops any padding the sender added. The static put and get helpers do the big-endian integer
 * writes and reads, and RTCPPacket uses them too.
 */
package fm.icelink;

/**
 * An RTP packet (RFC 3550 section 5.1): the fixed header, the contributing sources, an optional
 * header extension and the payload.
 */
public class RTPPacket
{
	private boolean _marker;
	private int _payloadType;
	private int _sequenceNumber;
	private long _timestamp;
	private long _synchronizationSource;
	private long[] _contributingSources = new long[0];
	private int _extensionProfile;
	/**
	 * Null means no extension: getBytes then leaves the X bit clear and writes no extension
	 * header.
	 */
	private byte[] _extensionData;
	private byte[] _payload = new byte[0];

	/**
	 * Creates an empty RTP packet.
	 */
	public RTPPacket()
	{
	}

	/**
	 * Creates an RTP packet with a payload.
	 * 
	 * @param payload The payload.
	 */
	public RTPPacket(byte[] payload)
	{
		_payload = payload;
	}

	public boolean getMarker()
	{
		return _marker;
	}

	public void setMarker(boolean value)
	{
		_marker = value;
	}

	/**
	 * Gets the payload type (0 to 127).
	 */
	public int getPayloadType()
	{
		return _payloadType;
	}

	public void setPayloadType(int value)
	{
		_payloadType = value;
	}

	/**
	 * Gets the sequence number (0 to 65535).
	 */
	public int getSequenceNumber()
	{
		return _sequenceNumber;
	}

	public void setSequenceNumber(int value)
	{
		_sequenceNumber = value;
	}

	/**
	 * Gets the timestamp (unsigned 32-bit).
	 */
	public long getTimestamp()
	{
		return _timestamp;
	}

	public void setTimestamp(long value)
	{
		_timestamp = value;
	}

	/**
	 * Gets the synchronization source (SSRC, unsigned 32-bit).
	 */
	public long getSynchronizationSource()
	{
		return _synchronizationSource;
	}

	public void setSynchronizationSource(long value)
	{
		_synchronizationSource = value;
	}

	/**
	 * Gets the contributing sources (CSRC list, at most 15).
	 */
	public long[] getContributingSources()
	{
		return _contributingSources;
	}

	public void setContributingSources(long[] value)
	{
		_contributingSources = value;
	}

	/**
	 * Gets the profile-defined 16 bits of the header extension.
	 */
	public int getExtensionProfile()
	{
		return _extensionProfile;
	}

	public void setExtensionProfile(int value)
	{
		_extensionProfile = value;
	}

	/**
	 * Gets the header extension data (a multiple of 4 bytes), or null without an extension.
	 */
	public byte[] getExtensionData()
	{
		return _extensionData;
	}

	public void setExtensionData(byte[] value)
	{
		_extensionData = value;
	}

	public byte[] getPayload()
	{
		return _payload;
	}

	public void setPayload(byte[] value)
	{
		_payload = value;
	}

	/**
	 * Writes the packet (no padding).
	 */
	public byte[] getBytes()
	{
		int csrcCount = _contributingSources.length;
		// The extension takes its 4-byte header, with the profile and the word count, plus the
		// data.
		int extensionLength = (_extensionData == null ? 0 : 4 + _extensionData.length);
		byte[] bytes = new byte[12 + 4 * csrcCount + extensionLength + _payload.length];
		// Version 2 goes in the top two bits, the X bit is set when there is extension data, and
		// the CSRC count goes in the low bits.
		bytes[0] = (byte)(0x80 | (_extensionData != null ? 0x10 : 0) | csrcCount);
		bytes[1] = (byte)((_marker ? 0x80 : 0) | (_payloadType & 0x7F));
		put(bytes, 2, _sequenceNumber, 2);
		put(bytes, 4, _timestamp, 4);
		put(bytes, 8, _synchronizationSource, 4);
		int offset = 12;
		for (long csrc : _contributingSources)
		{
			put(bytes, offset, csrc, 4);
			offset += 4;
		}
		if (_extensionData != null)
		{
			put(bytes, offset, _extensionProfile, 2);
			// The length field is in 32-bit words, so 8 bytes of data write 2.
			put(bytes, offset + 2, _extensionData.length / 4, 2);
			System.arraycopy(_extensionData, 0, bytes, offset + 4, _extensionData.length);
			offset += extensionLength;
		}
		System.arraycopy(_payload, 0, bytes, offset, _payload.length);
		return bytes;
	}

	/**
	 * Reads an RTP packet; padding is removed.
	 * 
	 * @param bytes The datagram.
	 * @return The packet, or null when the bytes are not an RTP version 2 packet.
	 */
	public static RTPPacket parseBytes(byte[] bytes)
	{
		if (bytes == null || bytes.length < 12 || (bytes[0] & 0xC0) != 0x80)
		{
			return null;
		}
		RTPPacket packet = new RTPPacket();
		int csrcCount = bytes[0] & 0x0F;
		packet.setMarker((bytes[1] & 0x80) != 0);
		packet.setPayloadType(bytes[1] & 0x7F);
		packet.setSequenceNumber((int)get(bytes, 2, 2));
		packet.setTimestamp(get(bytes, 4, 4));
		packet.setSynchronizationSource(get(bytes, 8, 4));
		int offset = 12;
		int end = bytes.length;
		// With the P bit set, the last byte counts padding bytes to drop: a 20-byte datagram
		// ending in 4 leaves end at 16.
		if ((bytes[0] & 0x20) != 0)
		{
			end -= bytes[end - 1] & 0xFF;
		}
		// The CSRC list and the extension are each checked against end, so counts that reach into
		// the padding or past the data give null.
		if (offset + 4 * csrcCount > end)
		{
			return null;
		}
		long[] csrcs = new long[csrcCount];
		for (int i = 0; i < csrcCount; i++)
		{
			csrcs[i] = get(bytes, offset, 4);
			offset += 4;
		}
		packet.setContributingSources(csrcs);
		if ((bytes[0] & 0x10) != 0)
		{
			if (offset + 4 > end)
			{
				return null;
			}
			packet.setExtensionProfile((int)get(bytes, offset, 2));
			int extensionLength = 4 * (int)get(bytes, offset + 2, 2);
			if (offset + 4 + extensionLength > end)
			{
				return null;
			}
			byte[] extensionData = new byte[extensionLength];
			System.arraycopy(bytes, offset + 4, extensionData, 0, extensionLength);
			packet.setExtensionData(extensionData);
			offset += 4 + extensionLength;
		}
		// Whatever lies between the headers and the padding is payload, which may be empty.
		byte[] payload = new byte[end - offset];
		System.arraycopy(bytes, offset, payload, 0, payload.length);
		packet.setPayload(payload);
		return packet;
	}

	/**
	 * Writes the low length bytes of value, most significant first: put(bytes, 2, 0x1234, 2)
	 * stores 0x12 then 0x34, and higher bits are dropped.
	 */
	static void put(byte[] bytes, int offset, long value, int length)
	{
		for (int i = length - 1; i >= 0; i--)
		{
			bytes[offset + i] = (byte)value;
			value >>>= 8;
		}
	}

	static long get(byte[] bytes, int offset, int length)
	{
		long value = 0;
		for (int i = 0; i < length; i++)
		{
			// Each byte is masked to 0 to 255 before it is shifted in, so bytes of 0x80 and up do
			// not sign-extend and fill the value with ones.
			value = (value << 8) | (bytes[offset + i] & 0xFF);
		}
		return value;
	}
}
