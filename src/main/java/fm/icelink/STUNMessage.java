/*
 * Reads and writes STUN datagrams. Both paths work on one attribute list that holds at most one
 * attribute per type code. parseBytes checks the header, picks a subclass by method and class, and
 * sends each attribute through readAttribute into that list. getBytes writes a header with length
 * 0, then the attributes in list order. It then adds MESSAGE-INTEGRITY and FINGERPRINT, each
 * computed over the bytes so far with the length field patched, and finally writes the true
 * length.
 */
package fm.icelink;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;

/**
 * Base class of the STUN and TURN messages (RFC 5389, RFC 5766): a method, a class (request,
 * success/error response, indication), a 96-bit transaction ID and attributes.
 * <p>
 * getBytes() writes the attributes in the order they were set, then MESSAGE-INTEGRITY (signed
 * with its key) and FINGERPRINT when those are set. parseBytes() reads a message back; attributes
 * it does not know are skipped.
 */
public abstract class STUNMessage
{
	/**
	 * Written into every header and required by parseBytes; the XOR address attributes also use it
	 * as their mask.
	 */
	static final int MagicCookie = 0x2112A442;

	/**
	 * 12-bit method codes; getHeaderBytes interleaves them with the two class bits.
	 */
	static final int BindingMethod = 0x001;
	static final int AllocateMethod = 0x003;
	static final int RefreshMethod = 0x004;
	static final int SendMethod = 0x006;
	static final int DataMethod = 0x007;
	static final int CreatePermissionMethod = 0x008;
	static final int ConnectMethod = 0x00A;

	/**
	 * One generator for the transaction IDs of all messages.
	 */
	private static final SecureRandom _random = new SecureRandom();

	private int _method;
	private STUNMessageType _messageType;
	private byte[] _transactionId;
	/**
	 * Write order is list order; setAttribute keeps at most one entry per type code.
	 */
	private ArrayList<STUNAttribute> _attributes = new ArrayList<STUNAttribute>();

	/**
	 * Creates a message with a new random transaction ID.
	 * 
	 * @param method The STUN method, e.g. 0x001 for Binding.
	 * @param messageType The message class.
	 */
	protected STUNMessage(int method, STUNMessageType messageType)
	{
		_method = method;
		_messageType = messageType;
		_transactionId = new byte[12];
		// Every new message gets a random 12-byte ID; parseBytes and responses replace it through
		// setTransactionId.
		_random.nextBytes(_transactionId);
	}

	/**
	 * Gets the STUN method.
	 */
	public int getMethod()
	{
		return _method;
	}

	/**
	 * Gets the message class.
	 */
	public STUNMessageType getMessageType()
	{
		return _messageType;
	}

	/**
	 * Sets the message class, e.g. ErrorResponse for a response that carries an ERROR-CODE.
	 */
	public void setMessageType(STUNMessageType value)
	{
		_messageType = value;
	}

	/**
	 * Gets the 12-byte transaction ID.
	 */
	public byte[] getTransactionId()
	{
		// Returns the stored array, not a copy.
		return _transactionId;
	}

	/**
	 * Sets the transaction ID; a response takes its request's.
	 */
	public void setTransactionId(byte[] value)
	{
		_transactionId = value;
	}

	private STUNAttribute getAttribute(int type)
	{
		// Linear search by type code; the first match wins, and a type that is absent gives null.
		for (STUNAttribute attribute : _attributes)
		{
			if (attribute.getTypeValue() == type)
			{
				return attribute;
			}
		}
		return null;
	}

	/**
	 * A present type is replaced in place and keeps its position; null removes it; a new type is
	 * appended. Example: setting USERNAME twice leaves one USERNAME at its first position.
	 */
	private void setAttribute(int type, STUNAttribute value)
	{
		for (int i = 0; i < _attributes.size(); i++)
		{
			if (_attributes.get(i).getTypeValue() == type)
			{
				if (value == null)
				{
					_attributes.remove(i);
				}
				else
				{
					_attributes.set(i, value);
				}
				return;
			}
		}
		if (value != null)
		{
			_attributes.add(value);
		}
	}

	/**
	 * Each cast holds because readAttribute and the setters only ever store the matching class
	 * under each type code.
	 */
	public STUNMappedAddressAttribute getMappedAddress() { return (STUNMappedAddressAttribute)getAttribute(0x0001); }
	public void setMappedAddress(STUNMappedAddressAttribute value) { setAttribute(0x0001, value); }

	public STUNUsernameAttribute getUsername() { return (STUNUsernameAttribute)getAttribute(0x0006); }
	public void setUsername(STUNUsernameAttribute value) { setAttribute(0x0006, value); }

	public STUNMessageIntegrityAttribute getMessageIntegrity() { return (STUNMessageIntegrityAttribute)getAttribute(0x0008); }
	public void setMessageIntegrity(STUNMessageIntegrityAttribute value) { setAttribute(0x0008, value); }

	public STUNErrorCodeAttribute getErrorCode() { return (STUNErrorCodeAttribute)getAttribute(0x0009); }
	public void setErrorCode(STUNErrorCodeAttribute value) { setAttribute(0x0009, value); }

	public STUNLifetimeAttribute getLifetime() { return (STUNLifetimeAttribute)getAttribute(0x000D); }
	public void setLifetime(STUNLifetimeAttribute value) { setAttribute(0x000D, value); }

	public STUNXorPeerAddressAttribute getXorPeerAddress() { return (STUNXorPeerAddressAttribute)getAttribute(0x0012); }
	public void setXorPeerAddress(STUNXorPeerAddressAttribute value) { setAttribute(0x0012, value); }

	public STUNDataAttribute getData() { return (STUNDataAttribute)getAttribute(0x0013); }
	public void setData(STUNDataAttribute value) { setAttribute(0x0013, value); }

	public STUNRealmAttribute getRealm() { return (STUNRealmAttribute)getAttribute(0x0014); }
	public void setRealm(STUNRealmAttribute value) { setAttribute(0x0014, value); }

	public STUNNonceAttribute getNonce() { return (STUNNonceAttribute)getAttribute(0x0015); }
	public void setNonce(STUNNonceAttribute value) { setAttribute(0x0015, value); }

	public STUNXorRelayedAddressAttribute getXorRelayedAddress() { return (STUNXorRelayedAddressAttribute)getAttribute(0x0016); }
	public void setXorRelayedAddress(STUNXorRelayedAddressAttribute value) { setAttribute(0x0016, value); }

	public STUNEvenPortAttribute getEvenPort() { return (STUNEvenPortAttribute)getAttribute(0x0018); }
	public void setEvenPort(STUNEvenPortAttribute value) { setAttribute(0x0018, value); }

	public STUNRequestedTransportAttribute getRequestedTransport() { return (STUNRequestedTransportAttribute)getAttribute(0x0019); }
	public void setRequestedTransport(STUNRequestedTransportAttribute value) { setAttribute(0x0019, value); }

	public STUNXorMappedAddressAttribute getXorMappedAddress() { return (STUNXorMappedAddressAttribute)getAttribute(0x0020); }
	public void setXorMappedAddress(STUNXorMappedAddressAttribute value) { setAttribute(0x0020, value); }

	public STUNPriorityAttribute getPriority() { return (STUNPriorityAttribute)getAttribute(0x0024); }
	public void setPriority(STUNPriorityAttribute value) { setAttribute(0x0024, value); }

	public STUNUseCandidateAttribute getUseCandidate() { return (STUNUseCandidateAttribute)getAttribute(0x0025); }
	public void setUseCandidate(STUNUseCandidateAttribute value) { setAttribute(0x0025, value); }

	public STUNFingerprintAttribute getFingerprint() { return (STUNFingerprintAttribute)getAttribute(0x8028); }
	public void setFingerprint(STUNFingerprintAttribute value) { setAttribute(0x8028, value); }

	public STUNIceControlledAttribute getIceControlled() { return (STUNIceControlledAttribute)getAttribute(0x8029); }
	public void setIceControlled(STUNIceControlledAttribute value) { setAttribute(0x8029, value); }

	public STUNIceControllingAttribute getIceControlling() { return (STUNIceControllingAttribute)getAttribute(0x802A); }
	public void setIceControlling(STUNIceControllingAttribute value) { setAttribute(0x802A, value); }

	/**
	 * Writes the message. MESSAGE-INTEGRITY and FINGERPRINT, when set, come last, in that order.
	 */
	public byte[] getBytes()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Written with length 0; the true length is patched in at the end.
		byte[] header = getHeaderBytes(0);
		out.write(header, 0, header.length);
		for (STUNAttribute attribute : _attributes)
		{
			// MESSAGE-INTEGRITY and FINGERPRINT are left out here, so they always end up last,
			// whatever order they were set in.
			if (!(attribute instanceof STUNMessageIntegrityAttribute || attribute instanceof STUNFingerprintAttribute))
			{
				writeAttribute(out, attribute.getTypeValue(), attribute.getValueBytes(_transactionId));
			}
		}
		STUNMessageIntegrityAttribute messageIntegrity = getMessageIntegrity();
		if (messageIntegrity != null)
		{
			// The length covers the MESSAGE-INTEGRITY attribute, not a FINGERPRINT after it.
			byte[] bytes = withLength(out.toByteArray(), out.size() - 20 + 24);
			// Example: a 20-byte header plus 36 bytes of attributes gives out.size() 56, and the
			// signed copy gets length 60, that is 56 - 20 + 24 for the 4-byte attribute header and
			// the 20-byte HMAC.
			writeAttribute(out, 0x0008, STUNMessageIntegrityAttribute.computeHmac(messageIntegrity.getKey(), bytes, bytes.length));
		}
		if (getFingerprint() != null)
		{
			// The CRC covers everything so far, with a length that already counts the 8 bytes of
			// this attribute (4 header, 4 value).
			byte[] bytes = withLength(out.toByteArray(), out.size() - 20 + 8);
			writeAttribute(out, 0x8028, STUNAttribute.getIntegerBytes(STUNFingerprintAttribute.compute(bytes, bytes.length), 4));
		}
		byte[] bytes = out.toByteArray();
		// The final length counts everything after the 20-byte header.
		return withLength(bytes, bytes.length - 20);
	}

	private byte[] getHeaderBytes(int length)
	{
		// Any class other than Indication, SuccessResponse or ErrorResponse is written as a
		// request (0).
		int messageClass = (_messageType == STUNMessageType.Indication ? 1 : _messageType == STUNMessageType.SuccessResponse ? 2 : _messageType == STUNMessageType.ErrorResponse ? 3 : 0);
		// Method bits 0 to 3 stay put, bits 4 to 6 move up 1 and bits 7 to 11 move up 2. Class bit
		// 0 goes to bit 4 and class bit 1 to bit 8. Example: Binding (0x001) as a success response
		// (class 2) gives 0x0101.
		int type = (_method & 0x000F) | ((_method & 0x0070) << 1) | ((_method & 0x0F80) << 2) | ((messageClass & 1) << 4) | ((messageClass & 2) << 7);
		byte[] header = new byte[20];
		System.arraycopy(STUNAttribute.getIntegerBytes(type, 2), 0, header, 0, 2);
		System.arraycopy(STUNAttribute.getIntegerBytes(length, 2), 0, header, 2, 2);
		System.arraycopy(STUNAttribute.getIntegerBytes(MagicCookie, 4), 0, header, 4, 4);
		System.arraycopy(_transactionId, 0, header, 8, 12);
		return header;
	}

	/**
	 * Writes into the array it is given and returns that same array; getBytes only passes it
	 * copies from toByteArray.
	 */
	private static byte[] withLength(byte[] bytes, int length)
	{
		bytes[2] = (byte)(length >> 8);
		bytes[3] = (byte)length;
		return bytes;
	}

	private static void writeAttribute(ByteArrayOutputStream out, int type, byte[] value)
	{
		// The type is in the high 16 bits and the unpadded value length in the low 16. Zero
		// padding then rounds up to 4 bytes, so a 5-byte value gets 3 zero bytes.
		byte[] header = STUNAttribute.getIntegerBytes(((long)type << 16) | value.length, 4);
		out.write(header, 0, 4);
		out.write(value, 0, value.length);
		for (int i = value.length; i % 4 != 0; i++)
		{
			out.write(0);
		}
	}

	/**
	 * Reads a STUN message.
	 * 
	 * @param bytes The datagram.
	 * @return The message (STUNBindingRequest, STUNBindingResponse, STUNAllocateRequest, ...), or
	 * null when the bytes are not a STUN message of a known method (e.g. RTP) or the FINGERPRINT
	 * does not match.
	 */
	public static STUNMessage parseBytes(byte[] bytes)
	{
		try
		{
			// The top two bits must be zero and the cookie must match. This tells STUN apart from
			// RTP on a shared socket, since an RTP first byte is 0x80 or more.
			if (bytes == null || bytes.length < 20 || (bytes[0] & 0xC0) != 0 || STUNAttribute.getInteger(bytes, 4, 4) != (MagicCookie & 0xFFFFFFFFL))
			{
				return null;
			}
			int length = (int)STUNAttribute.getInteger(bytes, 2, 2);
			// The length must be a multiple of 4 and match the datagram exactly, so trailing bytes
			// make the whole datagram invalid.
			if (length % 4 != 0 || length + 20 != bytes.length)
			{
				return null;
			}
			int type = (int)STUNAttribute.getInteger(bytes, 0, 2);
			// Undoes the interleaving of getHeaderBytes. Example: 0x0101 gives method 0x001 and
			// class 2.
			int method = (type & 0x000F) | ((type & 0x00E0) >> 1) | ((type & 0x3E00) >> 2);
			int messageClass = ((type >> 4) & 1) | ((type >> 7) & 2);
			// An unknown method, or a class that method does not support, gives null.
			STUNMessage message = create(method, messageClass);
			if (message == null)
			{
				return null;
			}
			// create builds each subclass with its default class, so the class read from the
			// header is set here.
			message.setMessageType(messageClass == 0 ? STUNMessageType.Request : messageClass == 1 ? STUNMessageType.Indication : messageClass == 2 ? STUNMessageType.SuccessResponse : STUNMessageType.ErrorResponse);
			byte[] transactionId = new byte[12];
			// Bytes 8 to 19; the XOR address attributes are decoded and stored with this ID.
			System.arraycopy(bytes, 8, transactionId, 0, 12);
			message.setTransactionId(transactionId);

			int offset = 20;
			// Reads attributes until fewer than 4 bytes are left.
			while (offset + 4 <= bytes.length)
			{
				int attributeType = (int)STUNAttribute.getInteger(bytes, offset, 2);
				int attributeLength = (int)STUNAttribute.getInteger(bytes, offset + 2, 2);
				// An attribute running past the end of the datagram makes the whole message null.
				if (offset + 4 + attributeLength > bytes.length)
				{
					return null;
				}
				byte[] value = new byte[attributeLength];
				System.arraycopy(bytes, offset + 4, value, 0, attributeLength);
				if (attributeType == 0x0008)
				{
					// Signed: the message up to this attribute, its length counting up to the end of it.
					byte[] signedBytes = new byte[offset];
					System.arraycopy(bytes, 0, signedBytes, 0, offset);
					// The copy gets the patched length, so the datagram itself is untouched. The
					// attribute keeps the received HMAC together with the bytes it should cover.
					message.setMessageIntegrity(new STUNMessageIntegrityAttribute(value, withLength(signedBytes, offset - 20 + 24)));
				}
				else if (attributeType == 0x8028)
				{
					// The CRC covers everything before this attribute, with the header length as
					// received. A mismatch rejects the whole message.
					if (STUNAttribute.getInteger(value, 0, 4) != STUNFingerprintAttribute.compute(bytes, offset))
					{
						return null;
					}
					// A bare marker is enough, because getBytes computes the fingerprint value
					// again.
					message.setFingerprint(new STUNFingerprintAttribute());
				}
				else
				{
					// An unknown type reads as null, and setAttribute with null only removes, so
					// it is skipped. A repeated known type replaces the earlier one at its earlier
					// position.
					message.setAttribute(attributeType, readAttribute(attributeType, value, transactionId));
				}
				// Steps over the value and its padding: a length of 5 advances 4 + 8 = 12 bytes.
				offset += 4 + ((attributeLength + 3) & ~3);
			}
			return message;
		}
		catch (Exception ex)
		{
			// Any exception while reading (a short value, a bad address) also gives null.
			return null;
		}
	}

	private static STUNMessage create(int method, int messageClass)
	{
		// Class 0 is a request, 1 an indication, 2 a success response and 3 an error response.
		boolean request = (messageClass == 0);
		boolean response = (messageClass >= 2);
		switch (method)
		{
			case BindingMethod:
				// A Binding indication is read as a request of the Indication class.
				return response ? new STUNBindingResponse() : new STUNBindingRequest();
			case AllocateMethod:
				// Allocate indications give null.
				return request ? new STUNAllocateRequest() : response ? new STUNAllocateResponse() : null;
			case RefreshMethod:
				return request ? new STUNRefreshRequest() : response ? new STUNRefreshResponse() : null;
			case CreatePermissionMethod:
				return request ? new STUNCreatePermissionRequest() : response ? new STUNCreatePermissionResponse() : null;
			case SendMethod:
				// Send and Data exist only as indications.
				return messageClass == 1 ? new STUNSendIndication() : null;
			case DataMethod:
				return messageClass == 1 ? new STUNDataIndication() : null;
			case ConnectMethod:
				return request ? new STUNConnectRequest() : null;
			default:
				return null;
		}
	}

	/**
	 * Maps a type code to its attribute class and decodes the value; an unknown type gives null.
	 */
	private static STUNAttribute readAttribute(int type, byte[] value, byte[] transactionId) throws Exception
	{
		TransportAddress address;
		switch (type)
		{
			case 0x0001:
				// MAPPED-ADDRESS is read unmasked. The XOR types below also keep the transaction
				// ID, so writing them again masks them the same way.
				address = STUNAddressAttribute.readAddress(value, false, transactionId);
				return new STUNMappedAddressAttribute(address.getIPAddress(), address.getPort());
			case 0x0012:
				address = STUNAddressAttribute.readAddress(value, true, transactionId);
				return new STUNXorPeerAddressAttribute(address.getIPAddress(), address.getPort(), transactionId);
			case 0x0016:
				address = STUNAddressAttribute.readAddress(value, true, transactionId);
				return new STUNXorRelayedAddressAttribute(address.getIPAddress(), address.getPort(), transactionId);
			case 0x0020:
				address = STUNAddressAttribute.readAddress(value, true, transactionId);
				return new STUNXorMappedAddressAttribute(address.getIPAddress(), address.getPort(), transactionId);
			case 0x0006:
				return new STUNUsernameAttribute(fm.Encoding.getUTF8().getString(value));
			case 0x0014:
				return new STUNRealmAttribute(fm.Encoding.getUTF8().getString(value));
			case 0x0015:
				return new STUNNonceAttribute(fm.Encoding.getUTF8().getString(value));
			case 0x0009:
				return STUNErrorCodeAttribute.read(value);
			case 0x000D:
				return new STUNLifetimeAttribute((int)STUNAttribute.getInteger(value, 0, 4));
			case 0x0013:
				return new STUNDataAttribute(value);
			case 0x0018:
				return new STUNEvenPortAttribute((value[0] & 0x80) != 0);
			case 0x0019:
				return new STUNRequestedTransportAttribute(value[0] & 0xFF);
			case 0x0024:
				// PRIORITY is kept as an unsigned 32-bit value in a long.
				return new STUNPriorityAttribute(STUNAttribute.getInteger(value, 0, 4));
			case 0x0025:
				// USE-CANDIDATE has no value; only its presence counts.
				return new STUNUseCandidateAttribute();
			case 0x8029:
				return new STUNIceControlledAttribute(STUNAttribute.getInteger(value, 0, 8));
			case 0x802A:
				return new STUNIceControllingAttribute(STUNAttribute.getInteger(value, 0, 8));
			default:
				return null;
		}
	}
}
