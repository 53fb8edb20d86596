/*
 * Encodes STUN messages, parses the bytes back, and checks several things. These are the
 * attributes, message integrity, fingerprint, XOR-encoded addresses, skipping of unknown
 * attributes, and the mapping from error codes to exception types. Each test goes through getBytes
 * and STUNMessage.parseBytes, so both directions must agree.
 */
package fm.icelink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class STUNMessageTest
{
	@Test
	public void bindingRequestRoundTripsAndWrongPasswordIsRefused() throws Exception
	{
		STUNBindingRequest request = new STUNBindingRequest();
		request.setUsername(new STUNUsernameAttribute("remote:local"));
		request.setPriority(new STUNPriorityAttribute(1853824767L));
		request.setIceControlling(new STUNIceControllingAttribute(0x8000000000000001L));
		request.setUseCandidate(new STUNUseCandidateAttribute());
		request.setFingerprint(new STUNFingerprintAttribute());
		// The integrity key is the short-term key derived from "password"; the same derivation is
		// used to verify it below.
		request.setMessageIntegrity(new STUNMessageIntegrityAttribute(STUN.createShortTermKey("password")));

		// parseBytes returns the subclass that fits the message, here a binding request.
		STUNMessage parsed = STUNMessage.parseBytes(request.getBytes());

		assertTrue(parsed instanceof STUNBindingRequest);
		assertEquals(STUNMessageType.Request, parsed.getMessageType());
		// The transaction id generated for the request survives unchanged.
		assertArrayEquals(request.getTransactionId(), parsed.getTransactionId());
		assertEquals("remote:local", parsed.getUsername().getValue());
		assertEquals(1853824767L, parsed.getPriority().getPriority());
		assertEquals(0x8000000000000001L, parsed.getIceControlling().getTieBreaker());
		assertNotNull(parsed.getUseCandidate());
		assertTrue(parsed.getMessageIntegrity().isValid(STUN.createShortTermKey("password")));
		assertFalse(parsed.getMessageIntegrity().isValid(STUN.createShortTermKey("wrong")));

		// A changed byte breaks the fingerprint: the datagram is not taken for STUN.
		byte[] bytes = request.getBytes();
		// Offset 25 lies past the 20-byte STUN header.
		bytes[25] ^= 1;
		// For a corrupted datagram and for an RTP packet alike, parseBytes returns null rather
		// than throwing.
		assertNull(STUNMessage.parseBytes(bytes));
		// RTP is not STUN.
		assertNull(STUNMessage.parseBytes(new RTPPacket(new byte[20]).getBytes()));
	}

	@Test
	public void xorAddressesDecodeAndUnknownAttributesAreSkipped() throws Exception
	{
		STUNBindingResponse response = new STUNBindingResponse();
		// Both XOR attributes are built with the response's transaction id, which the IPv6 XOR
		// encoding mixes in as well.
		response.setXorMappedAddress(new STUNXorMappedAddressAttribute("192.0.2.1", 32853, response.getTransactionId()));
		response.setXorPeerAddress(new STUNXorPeerAddressAttribute("2001:db8::1", 40000, response.getTransactionId()));
		byte[] bytes = response.getBytes();
		// Append a SOFTWARE attribute (0x8022, 5 bytes + 3 padding) the parser does not know.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(bytes);
		out.write(new byte[] { (byte)0x80, 0x22, 0, 5, 't', 'e', 's', 't', 's', 0, 0, 0 });
		bytes = out.toByteArray();
		// Byte 3 is the low byte of the header's length field. 12 = 4 bytes of attribute header +
		// 5 of value + 3 of padding, so the declared length covers the appended attribute.
		bytes[3] += 12;

		STUNMessage parsed = STUNMessage.parseBytes(bytes);

		assertTrue(parsed instanceof STUNBindingResponse);
		assertEquals(STUNMessageType.SuccessResponse, parsed.getMessageType());
		assertEquals("192.0.2.1", parsed.getXorMappedAddress().getIPAddress());
		assertEquals(32853, parsed.getXorMappedAddress().getPort());
		assertEquals(40000, parsed.getXorPeerAddress().getPort());
		// Both sides go through toInetAddress because the parsed IPv6 text may be written in a
		// different form than "2001:db8::1".
		assertEquals(TransportAddress.toInetAddress("2001:db8::1"), TransportAddress.toInetAddress(parsed.getXorPeerAddress().getIPAddress()));
	}

	@Test
	public void allocateErrorResponseBecomesItsException() throws Exception
	{
		STUNAllocateResponse response = new STUNAllocateResponse();
		response.setMessageType(STUNMessageType.ErrorResponse);
		response.setErrorCode(new STUNErrorCodeAttribute(401, "Unauthorized"));
		response.setRealm(new STUNRealmAttribute("test.local"));
		response.setNonce(new STUNNonceAttribute("abc"));

		STUNMessage parsed = STUNMessage.parseBytes(response.getBytes());

		assertTrue(parsed instanceof STUNAllocateResponse);
		assertEquals(STUNMessageType.ErrorResponse, parsed.getMessageType());
		// createException maps 401 to STUNUnauthorizedException, which keeps the parsed response
		// together with its nonce and realm.
		Exception ex = STUNException.createException(parsed.getErrorCode().getCode(), parsed);
		assertTrue(ex instanceof STUNUnauthorizedException);
		assertEquals(401, STUNException.getCode(ex.getClass()));
		assertEquals("abc", ((STUNException)ex).getResponse().getNonce().getValue());
		assertEquals("test.local", ((STUNException)ex).getResponse().getRealm().getValue());
		// getCode maps the exception class back to 401, and a code with no mapped class, such as
		// 599, yields null.
		assertNull(STUNException.createException(599, parsed));
	}
}
