/*
 * Derives six session keys from the master key and salt once, in the constructor, then uses them
 * for each packet. Protect encrypts a packet and appends a tag; unprotect checks the tag before it
 * decrypts. SRTP packet indexes come from per-SSRC rollover state in _rocs, shared by the protect
 * and unprotect calls on one context. SRTCP indexes come from a counter for outgoing packets and
 * from the packet itself for incoming ones.
 */
package fm.icelink;

import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * One direction of an SRTP session (RFC 3711): the session keys derived from a master key and
 * salt (key derivation rate 0, no MKI), and the transforms that protect and unprotect RTP and
 * RTCP packets. The cipher is AES-128 in counter mode or the null cipher; the tag is HMAC-SHA1,
 * 80 or 32 bits for SRTP and always 80 bits for SRTCP (RFC 5764).
 */
class SRTPContext
{
	/**
	 * SRTCP tag length in bytes (80 bits), the same in every encryption mode.
	 */
	private static int _rtcpTagLength = 10;

	private boolean _encrypt;
	/**
	 * SRTP tag length in bytes: 10 for Default and NullStrong, 4 for the weak modes.
	 */
	private int _rtpTagLength;
	private byte[] _rtpKey;
	private byte[] _rtpSalt;
	private SecretKeySpec _rtpAuthKey;
	private byte[] _rtcpKey;
	private byte[] _rtcpSalt;
	private SecretKeySpec _rtcpAuthKey;
	/**
	 * Index of the next outgoing SRTCP packet; starts at 0 and wraps within 31 bits.
	 */
	private int _rtcpIndex;
	/**
	 * Per SSRC, {rollover counter, highest sequence number seen}; getIndex creates and advances
	 * the entries.
	 */
	private HashMap<Long, long[]> _rocs = new HashMap<Long, long[]>();

	/**
	 * Creates a context.
	 * @param masterKey The 16-byte master key.
	 * @param masterSalt The 14-byte master salt.
	 * @param encryptionMode Default or Aes128Weak (AES-128), NullStrong or NullWeak (null cipher);
	 * the strong ones take an 80-bit SRTP tag, the weak ones a 32-bit tag.
	 */
	public SRTPContext(byte[] masterKey, byte[] masterSalt, EncryptionMode encryptionMode) throws Exception
	{
		// The null-cipher modes still derive every key and still authenticate; only the keystream
		// XOR is skipped.
		_encrypt = (encryptionMode == EncryptionMode.Default || encryptionMode == EncryptionMode.Aes128Weak);
		_rtpTagLength = (encryptionMode == EncryptionMode.Default || encryptionMode == EncryptionMode.NullStrong) ? 10 : 4;
		// Labels 0 to 2 give the RTP key (16 bytes), auth key (20) and salt (14); labels 3 to 5
		// give the same for RTCP.
		_rtpKey = deriveKey(masterKey, masterSalt, 0, 16);
		_rtpAuthKey = new SecretKeySpec(deriveKey(masterKey, masterSalt, 1, 20), "HmacSHA1");
		_rtpSalt = deriveKey(masterKey, masterSalt, 2, 14);
		_rtcpKey = deriveKey(masterKey, masterSalt, 3, 16);
		_rtcpAuthKey = new SecretKeySpec(deriveKey(masterKey, masterSalt, 4, 20), "HmacSHA1");
		_rtcpSalt = deriveKey(masterKey, masterSalt, 5, 14);
	}

	/**
	 * The AES-CM key derivation (RFC 3711, section 4.3.1): the keystream of the master key with
	 * the label in the master salt as IV.
	 */
	private static byte[] deriveKey(byte[] masterKey, byte[] masterSalt, int label, int length) throws Exception
	{
		byte[] iv = new byte[16];
		// The salt fills bytes 0 to 13, and bytes 14 and 15 stay zero as the block counter. With
		// key derivation rate 0, the label lands in byte 7, the seventh byte from the end of the
		// salt.
		System.arraycopy(masterSalt, 0, iv, 0, 14);
		iv[7] ^= (byte)label;
		byte[] key = new byte[length];
		crypt(masterKey, iv, key, 0, length);
		return key;
	}

	/**
	 * XORs data with the AES counter-mode keystream of a key and IV.
	 */
	private static void crypt(byte[] key, byte[] iv, byte[] data, int offset, int length) throws Exception
	{
		// A new Cipher is created on every call. Counter mode is a plain XOR with the keystream,
		// so this one routine both encrypts and decrypts, working in place on data.
		Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		cipher.doFinal(data, offset, length, data, offset);
	}

	/**
	 * The packet IV (RFC 3711, section 4.1.1): the session salt XOR the SSRC and the index.
	 */
	private static byte[] getIv(byte[] salt, long ssrc, long index)
	{
		// The SSRC goes into bytes 4 to 7 and the 48-bit index into bytes 8 to 13. Bytes 14 and 15
		// stay zero so the counter counts blocks from 0.
		byte[] iv = new byte[16];
		System.arraycopy(salt, 0, iv, 0, 14);
		for (int i = 0; i < 4; i++)
		{
			iv[4 + i] ^= (byte)(ssrc >> (24 - 8 * i));
		}
		for (int i = 0; i < 6; i++)
		{
			iv[8 + i] ^= (byte)(index >> (40 - 8 * i));
		}
		return iv;
	}

	/**
	 * HMAC-SHA1 over the first length bytes, then the suffix (the rollover counter for RTP, none
	 * for RTCP), truncated to tagLength bytes.
	 */
	private static byte[] getTag(SecretKeySpec authKey, byte[] data, int length, byte[] suffix, int tagLength) throws Exception
	{
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(authKey);
		mac.update(data, 0, length);
		if (suffix != null)
		{
			mac.update(suffix);
		}
		return Arrays.copyOf(mac.doFinal(), tagLength);
	}

	/**
	 * Reads four bytes big-endian as an unsigned value in a long, so an SSRC with the top bit set
	 * stays positive.
	 */
	private static long readInt(byte[] data, int offset)
	{
		return ((data[offset] & 0xFFL) << 24) | ((data[offset + 1] & 0xFFL) << 16) | ((data[offset + 2] & 0xFFL) << 8) | (data[offset + 3] & 0xFFL);
	}

	/**
	 * Keeps only the low 32 bits; for index >> 16 that is the rollover counter.
	 */
	private static byte[] toBytes(long value)
	{
		return new byte[] { (byte)(value >> 24), (byte)(value >> 16), (byte)(value >> 8), (byte)value };
	}

	/**
	 * Gets the length of an RTP header: the fixed part, the CSRCs and the extension.
	 */
	private static int getHeaderLength(byte[] packet, int length)
	{
		// Example: a first byte of 0x92 (CC 2, X set) with extension length 1 gives 12 + 8 = 20,
		// then 20 + 4 + 4 = 28.
		int headerLength = 12 + 4 * (packet[0] & 0x0F);
		// The extension header is read only when its 4 bytes lie within length. The total can
		// still exceed length, which unprotectRTP checks.
		if ((packet[0] & 0x10) != 0 && headerLength + 4 <= length)
		{
			headerLength += 4 + 4 * (((packet[headerLength + 2] & 0xFF) << 8) | (packet[headerLength + 3] & 0xFF));
		}
		return headerLength;
	}

	/**
	 * Gets the packet index of a sequence number from the highest one seen for the SSRC (RFC 3711,
	 * appendix A), and keeps the highest.
	 */
	private long getIndex(long ssrc, int sequenceNumber)
	{
		// The first packet of a new SSRC seeds rollover counter 0, with its own sequence number as
		// the highest.
		long[] state = _rocs.get(ssrc);
		if (state == null)
		{
			state = new long[] { 0, sequenceNumber };
			_rocs.put(ssrc, state);
		}
		long roc = state[0];
		long highest = state[1];
		long v = roc;
		// Guesses the rollover counter from how far the sequence number is from the highest.
		// Example: with highest 65530 and ROC 0, sequence 5 gives v = 1 and index 65541. With
		// highest 5 and ROC 1, sequence 65530 gives v = 0 and index 65530.
		if (highest < 32768 && sequenceNumber - highest > 32768)
		{
			v = roc - 1;
		}
		else if (highest >= 32768 && highest - 32768 > sequenceNumber)
		{
			v = roc + 1;
		}
		long index = (v << 16) | sequenceNumber;
		// State advances only for an index newer than the highest so far; late packets leave it
		// unchanged.
		if (index > ((roc << 16) | highest))
		{
			state[0] = v;
			state[1] = sequenceNumber;
		}
		return index;
	}

	/**
	 * Protects an RTP packet: encrypts its payload and appends the tag.
	 */
	public synchronized byte[] protectRTP(byte[] packet) throws Exception
	{
		int headerLength = getHeaderLength(packet, packet.length);
		// The SSRC is in bytes 8 to 11 and the sequence number in bytes 2 and 3. Protecting also
		// advances the rollover state for that SSRC.
		long index = getIndex(readInt(packet, 8), ((packet[2] & 0xFF) << 8) | (packet[3] & 0xFF));
		// The copy keeps the header in the clear and leaves room for the tag at the end.
		byte[] output = Arrays.copyOf(packet, packet.length + _rtpTagLength);
		if (_encrypt)
		{
			crypt(_rtpKey, getIv(_rtpSalt, readInt(packet, 8), index), output, headerLength, packet.length - headerLength);
		}
		// The tag covers the header, the encrypted payload and the rollover counter; the counter
		// is authenticated but never sent.
		System.arraycopy(getTag(_rtpAuthKey, output, packet.length, toBytes(index >> 16), _rtpTagLength), 0, output, packet.length, _rtpTagLength);
		return output;
	}

	/**
	 * Unprotects an SRTP packet.
	 * @return The RTP packet, or null when it is too short or its tag is wrong.
	 */
	public synchronized byte[] unprotectRTP(byte[] packet) throws Exception
	{
		// Length of the RTP packet without its tag; a fixed header that does not fit, or a header
		// longer than the packet, is refused.
		int length = packet.length - _rtpTagLength;
		if (length < 12 || getHeaderLength(packet, length) > length)
		{
			return null;
		}
		long ssrc = readInt(packet, 8);
		// getIndex below advances the state, so a copy is kept to undo that if the tag turns out
		// wrong.
		long[] saved = _rocs.containsKey(ssrc) ? _rocs.get(ssrc).clone() : null;
		long index = getIndex(ssrc, ((packet[2] & 0xFF) << 8) | (packet[3] & 0xFF));
		// The tag is checked on the still-encrypted packet, using the estimated rollover counter,
		// before anything is decrypted.
		if (!Arrays.equals(getTag(_rtpAuthKey, packet, length, toBytes(index >> 16), _rtpTagLength), Arrays.copyOfRange(packet, length, packet.length)))
		{
			// Undoes the state change, and drops a newly seeded SSRC, so that a packet which fails
			// authentication has no effect.
			if (saved == null)
			{
				_rocs.remove(ssrc);
			}
			else
			{
				_rocs.put(ssrc, saved);
			}
			return null;
		}
		byte[] output = Arrays.copyOf(packet, length);
		if (_encrypt)
		{
			// The header length is recomputed on the tag-less copy, and only the payload after it
			// is decrypted.
			int headerLength = getHeaderLength(output, length);
			crypt(_rtpKey, getIv(_rtpSalt, readInt(packet, 8), index), output, headerLength, length - headerLength);
		}
		return output;
	}

	/**
	 * Protects a compound RTCP packet: encrypts all but the first header, appends the E flag with
	 * the SRTCP index, then the tag.
	 */
	public synchronized byte[] protectRTCP(byte[] packet) throws Exception
	{
		// Takes the current index, then advances the counter; after 0x7FFFFFFF it wraps to 0.
		long index = _rtcpIndex;
		_rtcpIndex = (_rtcpIndex + 1) & 0x7FFFFFFF;
		byte[] output = Arrays.copyOf(packet, packet.length + 4 + _rtcpTagLength);
		if (_encrypt)
		{
			// The first 8 bytes (the RTCP header and the sender SSRC in bytes 4 to 7) stay in the
			// clear; the rest is encrypted.
			crypt(_rtcpKey, getIv(_rtcpSalt, readInt(packet, 4), index), output, 8, packet.length - 8);
		}
		// The top bit (E flag) is set only when the payload was encrypted; the low 31 bits are the
		// index.
		System.arraycopy(toBytes(_encrypt ? (index | 0x80000000L) : index), 0, output, packet.length, 4);
		// The tag covers the packet and the E/index word.
		System.arraycopy(getTag(_rtcpAuthKey, output, packet.length + 4, null, _rtcpTagLength), 0, output, packet.length + 4, _rtcpTagLength);
		return output;
	}

	/**
	 * Unprotects an SRTCP packet.
	 * @return The compound RTCP packet, or null when it is too short or its tag is wrong.
	 */
	public byte[] unprotectRTCP(byte[] packet) throws Exception
	{
		// Length of the compound RTCP packet without the index word and tag. Anything shorter than
		// 8 bytes, or with a wrong tag, gives null.
		int length = packet.length - 4 - _rtcpTagLength;
		if (length < 8 || !Arrays.equals(getTag(_rtcpAuthKey, packet, length + 4, null, _rtcpTagLength), Arrays.copyOfRange(packet, length + 4, packet.length)))
		{
			return null;
		}
		// The E/index word sits right after the RTCP data.
		long index = readInt(packet, length);
		byte[] output = Arrays.copyOf(packet, length);
		// Decryption follows the received E flag, not this context's own mode.
		if ((index & 0x80000000L) != 0)
		{
			crypt(_rtcpKey, getIv(_rtcpSalt, readInt(packet, 4), index & 0x7FFFFFFFL), output, 8, length - 8);
		}
		return output;
	}
}
