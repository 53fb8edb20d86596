/*
 * Builds an offer with an ICE-lite session, an audio description and a video description. The
 * audio part carries two formats, a plain attribute, and host and srflx candidates; the video part
 * has its own ufrag and rtcp-mux. The test parses the offer's text back, checks each piece, and
 * compares the regenerated text.
 */
package fm.icelink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SDPMessageTest
{
	@Test
	public void offerRoundTripsThroughItsParser() throws Exception
	{
		SDPMessage offer = new SDPMessage();
		offer.setIceLite(true);
		offer.setIceUfrag("ufrag1");
		offer.setIcePwd("pwd1pwd1pwd1pwd1pwd1pwd1");
		SDPMediaDescription audio = new SDPMediaDescription("audio", 5000, "RTP/AVP");
		audio.setConnectionAddress("127.0.0.1");
		audio.setDirection(Direction.SendOnly);
		StreamFormat opus = new StreamFormat();
		opus.setPayloadType(111);
		opus.setEncodingName("opus");
		opus.setClockRate(48000);
		opus.setEncodingParameters("2");
		audio.getFormats().add(opus);
		StreamFormat pcmu = new StreamFormat();
		pcmu.setPayloadType(0);
		pcmu.setEncodingName("PCMU");
		pcmu.setClockRate(8000);
		audio.getFormats().add(pcmu);
		audio.getAttributes().add("mid:0");
		// The host candidate has no related address (null, 0); the srflx candidate points back at
		// the host's address and port.
		audio.getCandidates().add(new SDPCandidateAttribute("f1", 1, 2130706431L, "127.0.0.1", 5000, "host", null, 0));
		audio.getCandidates().add(new SDPCandidateAttribute("f2", 1, 1694498815L, "203.0.113.9", 6000, "srflx", "127.0.0.1", 5000));
		offer.addMediaDescription(audio);
		SDPMediaDescription video = new SDPMediaDescription("video", 5002, "RTP/AVP");
		video.setIceUfrag("ufrag2");
		video.setRtcpMux(true);
		offer.addMediaDescription(video);

		// Through BaseLink's munging the lines end with "\n" only; the parser takes both.
		SDPMessage parsed = SDPMessage.parse(offer.toString().replace("\r\n", "\n"));

		assertTrue(parsed.getIceLite());
		assertEquals(2, parsed.getMediaDescriptions().length);
		SDPMediaDescription a = parsed.getMediaDescriptions()[0];
		assertEquals("audio", a.getMediaType());
		assertEquals(5000, a.getPort());
		assertEquals("127.0.0.1", a.getConnectionAddress());
		assertEquals(Direction.SendOnly, a.getDirection());
		// Audio sets no ufrag or pwd of its own, so getIceUfrag(a) and getIcePwd(a) return the
		// session-level values.
		assertEquals("ufrag1", parsed.getIceUfrag(a));
		assertEquals("pwd1pwd1pwd1pwd1pwd1pwd1", parsed.getIcePwd(a));
		assertEquals(2, a.getFormats().size());
		assertEquals(111, a.getFormats().get(0).getPayloadType());
		assertEquals("opus", a.getFormats().get(0).getEncodingName());
		assertEquals(48000, a.getFormats().get(0).getClockRate());
		assertEquals("2", a.getFormats().get(0).getEncodingParameters());
		// PCMU was given no encoding parameters and must come back as null.
		assertNull(a.getFormats().get(1).getEncodingParameters());
		assertEquals("[mid:0]", a.getAttributes().toString());
		assertEquals(2, a.getCandidates().size());
		SDPCandidateAttribute srflx = a.getCandidates().get(1);
		// The candidate's text, priority, type and related address all survive the parse.
		assertEquals(audio.getCandidates().get(1).toString(), srflx.toString());
		assertEquals(1694498815L, srflx.getPriority());
		assertEquals("srflx", srflx.getCandidateType());
		assertEquals("127.0.0.1", srflx.getRelatedAddress());
		assertEquals(5000, srflx.getRelatedPort());
		SDPMediaDescription v = parsed.getMediaDescriptions()[1];
		// Video's own ufrag wins over the session-level one.
		assertEquals("ufrag2", parsed.getIceUfrag(v));
		assertTrue(v.getRtcpMux());
		// Serializing the parsed message reproduces the original text with its CRLF line endings,
		// even though the parser read LF only.
		assertEquals(offer.toString(), parsed.toString());
	}
}
