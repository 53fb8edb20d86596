/*
 * Serializes the signalling types to JSON and back and checks what survives. That includes SDP
 * text with quotes and backslashes, the candidate's index and type, stream settings and formats,
 * and defaults under a JSON null. It also checks how a local format finds its negotiated
 * counterpart and how server address strings split into host and port.
 */
package fm.icelink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fm.Holder;
import fm.IntegerHolder;
import fm.NullableInteger;

import org.junit.Test;

/**
 * The signalling types go to JSON and back as the AIR front and a signalling channel carry them.
 */
public class SignallingJsonTest
{
	@Test
	public void offerAnswerCandidateAndStreamsRoundTrip()
	{
		OfferAnswer offer = new OfferAnswer();
		// The quotes, backslash and CRLFs must be escaped by toJson and restored exactly by
		// fromJson.
		offer.setSdpMessage("v=0\r\ns=\"quoted\"\r\na=ice-ufrag:ab\\cd\r\n");
		offer.setTieBreaker("tie");
		offer.setIsOffer(true);
		OfferAnswer offerBack = OfferAnswer.fromJson(offer.toJson());
		assertEquals(offer.getSdpMessage(), offerBack.getSdpMessage());
		assertEquals("tie", offerBack.getTieBreaker());
		assertTrue(offerBack.getIsOffer());

		Candidate candidate = new Candidate();
		candidate.setSdpCandidateAttribute("candidate:1 1 udp 16777215 127.0.0.1 50000 typ relay raddr 10.0.0.1 rport 4000");
		candidate.setSdpMediaIndex(new NullableInteger(1));
		Candidate candidateBack = Candidate.fromJson(candidate.toJson());
		// fromJson gives the attribute back with an "a=" prefix, so the expected text adds it.
		assertEquals("a=" + candidate.getSdpCandidateAttribute(), candidateBack.getSdpCandidateAttribute());
		assertEquals(1, candidateBack.getSdpMediaIndex().getValue());
		// The type is read from the "typ relay" part of the attribute text.
		assertSame(CandidateType.Relay, candidateBack.getType());

		StreamFormat opus = format(111, "opus", 48000, "2");
		Stream audio = new Stream();
		audio.setType(StreamType.Audio);
		audio.setFormats(new StreamFormat[] { opus, format(0, "PCMU", 8000, null) });
		// Null first, then Default; assertArrayEquals below checks the order as well.
		audio.setEncryptionModes(new EncryptionMode[] { EncryptionMode.Null, EncryptionMode.Default });
		audio.setMultiplexRtpRtcp(true);
		Stream video = new Stream();
		video.setType(StreamType.Video);
		video.setRtpMode(RtpMode.Basic);
		// Both streams go through toJsonMultiple and deserializeStreamArray as a single array.
		Stream[] back = Serializer.deserializeStreamArray(Stream.toJsonMultiple(new Stream[] { audio, video }));
		assertEquals(2, back.length);
		assertSame(StreamType.Audio, back[0].getType());
		// The protocol was never set, so this is the default carried through.
		assertSame(StreamProtocol.Rtp, back[0].getProtocol());
		// the default RTP mode is the extended one, and must not be lost on the way
		assertSame(RtpMode.Extended, back[0].getRtpMode());
		assertArrayEquals(audio.getEncryptionModes(), back[0].getEncryptionModes());
		assertTrue(back[0].getMultiplexRtpRtcp());
		assertEquals(2, back[0].getFormats().length);
		assertEquals("opus", back[0].getFormats()[0].getEncodingName());
		assertEquals(111, back[0].getFormats()[0].getPayloadType());
		assertEquals("2", back[0].getFormats()[0].getEncodingParameters());
		assertNull(back[0].getFormats()[1].getEncodingParameters());
		assertSame(StreamType.Video, back[1].getType());
		assertSame(RtpMode.Basic, back[1].getRtpMode());

		// a JSON null keeps the stream's default instead of becoming 0
		Stream nulls = Serializer.deserializeStreamArray("[{\"type\":\"audio\",\"maxQueuedPackets\":null}]")[0];
		// Compared with a fresh Stream's value, so the test does not depend on what that default
		// is.
		assertEquals(new Stream().getMaxQueuedPackets(), nulls.getMaxQueuedPackets());
	}

	@Test
	public void negotiatedFormatIsMatchedByCodecNotPayloadType()
	{
		StreamFormat[] negotiated = { format(0, "PCMU", 8000, null), format(96, "OPUS", 48000, "2") };
		// The match ignores payload type (111 against 96) and the case of the encoding name (opus
		// against OPUS). It requires equal clock rate and encoding parameters, as the two null
		// results show.
		assertSame(negotiated[1], format(111, "opus", 48000, "2").getMatchingNegotiatedFormat(negotiated));
		assertNull(format(111, "opus", 16000, "2").getMatchingNegotiatedFormat(negotiated));
		assertNull(format(111, "opus", 48000, "1").getMatchingNegotiatedFormat(negotiated));
	}

	@Test
	public void serverAddressesAreParsedWithSchemeAndDefaultPort()
	{
		Holder host = new Holder(null);
		IntegerHolder port = new IntegerHolder(0);
		// parseAddress fills host and port through the holders and returns whether the string
		// parsed.
		assertTrue(BaseConference.parseAddress("turn:relay.example.com:5349", host, port));
		assertEquals("relay.example.com", host.getValue());
		assertEquals(5349, port.getValue());
		assertTrue(BaseConference.parseAddress("stun:127.0.0.1", host, port));
		assertEquals("127.0.0.1", host.getValue());
		// With no port given, 3478 is filled in.
		assertEquals(3478, port.getValue());
		// The brackets around an IPv6 literal are stripped from the host.
		assertTrue(BaseConference.parseAddress("[::1]:3479", host, port));
		assertEquals("::1", host.getValue());
		assertEquals(3479, port.getValue());
		// A non-numeric port and an empty string both return false.
		assertEquals(false, BaseConference.parseAddress("stun:host:port", host, port));
		assertEquals(false, BaseConference.parseAddress("", host, port));
	}

	private static StreamFormat format(int payloadType, String name, int clockRate, String parameters)
	{
		StreamFormat format = new StreamFormat();
		format.setPayloadType(payloadType);
		format.setEncodingName(name);
		format.setClockRate(clockRate);
		format.setEncodingParameters(parameters);
		return format;
	}
}
