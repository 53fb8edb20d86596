/*
 * Builds and reads RTCP packets as a 4-byte header plus an opaque payload, and splits or joins the
 * compound datagrams that carry several packets back to back. Writing sets version 2, pads to a
 * 4-byte boundary and records the padding size in the last byte. Reading steps from packet to
 * packet by each header's length field and strips that padding. The big-endian helpers used here
 * live in RTPPacket.
 */
package fm.icelink;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * An RTCP packet (RFC 3550 section 6.4): the common header (version, padding, a 5-bit count,
 * packet type, length) and the rest of the packet as payload, e.g. for a sender report
 * (type 200) the SSRC, the sender info and the report blocks. Datagrams carry a compound packet,
 * read with parseBytes and written with getBytes(RTCPPacket[]).
 */
public class RTCPPacket
{
	private int _count;
	private int _packetType;
	private byte[] _payload = new byte[0];

	/**
	 * Creates an RTCP packet.
	 * 
	 * @param packetType The packet type, 200 (SR) to 204 (APP).
	 * @param count The report or source count of the header.
	 * @param payload The bytes after the 4-byte common header.
	 */
	public RTCPPacket(int packetType, int count, byte[] payload)
	{
		_packetType = packetType;
		_count = count;
		_payload = payload;
	}

	public int getPacketType()
	{
		return _packetType;
	}

	public int getCount()
	{
		return _count;
	}

	public byte[] getPayload()
	{
		return _payload;
	}

	/**
	 * Writes this packet, padded to a multiple of 4 bytes.
	 */
	public byte[] getBytes()
	{
		// Padding brings the total to a multiple of 4: a 6-byte payload gets 2 bytes, making 12
		// bytes in all.
		int padding = (4 - _payload.length % 4) % 4;
		byte[] bytes = new byte[4 + _payload.length + padding];
		bytes[0] = (byte)(0x80 | (padding > 0 ? 0x20 : 0) | (_count & 0x1F));
		bytes[1] = (byte)_packetType;
		// The length field counts 32-bit words minus one, so those 12 bytes write 2.
		RTPPacket.put(bytes, 2, bytes.length / 4 - 1, 2);
		System.arraycopy(_payload, 0, bytes, 4, _payload.length);
		if (padding > 0)
		{
			bytes[bytes.length - 1] = (byte)padding;
		}
		return bytes;
	}

	/**
	 * Writes a compound packet.
	 * 
	 * @param packets The packets.
	 * @return The datagram.
	 */
	public static byte[] getBytes(RTCPPacket[] packets)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (RTCPPacket packet : packets)
		{
			byte[] bytes = packet.getBytes();
			out.write(bytes, 0, bytes.length);
		}
		return out.toByteArray();
	}

	/**
	 * Reads a compound packet.
	 * 
	 * @param bytes The datagram.
	 * @return The packets, or null when the bytes are not a valid RTCP compound packet.
	 */
	public static RTCPPacket[] parseBytes(byte[] bytes)
	{
		if (bytes == null)
		{
			return null;
		}
		ArrayList<RTCPPacket> packets = new ArrayList<RTCPPacket>();
		int offset = 0;
		while (offset < bytes.length)
		{
			if (offset + 4 > bytes.length || (bytes[offset] & 0xC0) != 0x80)
			{
				return null;
			}
			// Converts the length field back to bytes, header included: a field of 2 means 12
			// bytes.
			int length = 4 * ((int)RTPPacket.get(bytes, offset + 2, 2) + 1);
			if (offset + length > bytes.length)
			{
				return null;
			}
			int payloadLength = length - 4;
			if ((bytes[offset] & 0x20) != 0)
			{
				payloadLength -= bytes[offset + length - 1] & 0xFF;
			}
			if (payloadLength < 0)
			{
				return null;
			}
			byte[] payload = new byte[payloadLength];
			System.arraycopy(bytes, offset + 4, payload, 0, payloadLength);
			packets.add(new RTCPPacket(bytes[offset + 1] & 0xFF, bytes[offset] & 0x1F, payload));
			offset += length;
		}
		// An empty datagram also gives null, so callers only ever see a non-empty array.
		return packets.isEmpty() ? null : packets.toArray(new RTCPPacket[0]);
	}
}
