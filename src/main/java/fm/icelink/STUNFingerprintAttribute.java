/*
 * Type 0x8028. getBytes computes the real value when writing, and parseBytes checks it when
 * reading, so this object is only a marker that the message has a fingerprint.
 */
package fm.icelink;

import java.util.zip.CRC32;

/**
 * The FINGERPRINT attribute: the CRC-32 of the message up to it, XOR 0x5354554E. Set one on a
 * message to have getBytes() add it last; parseBytes() refuses a message whose fingerprint does not
 * match.
 */
public class STUNFingerprintAttribute extends STUNAttribute
{
	/**
	 * Creates a FINGERPRINT attribute; its value is computed when the message is written.
	 */
	public STUNFingerprintAttribute()
	{
	}

	@Override
	int getTypeValue()
	{
		return 0x8028;
	}

	@Override
	byte[] getValueBytes(byte[] transactionId)
	{
		// Four zero bytes as a placeholder; getBytes skips this attribute in its loop and writes
		// the computed CRC instead.
		return new byte[4];
	}

	static long compute(byte[] bytes, int length)
	{
		CRC32 crc = new CRC32();
		crc.update(bytes, 0, length);
		return crc.getValue() ^ 0x5354554EL;
	}
}
