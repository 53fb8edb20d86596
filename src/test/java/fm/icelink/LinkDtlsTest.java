/*
 * Connects two LinkTest sides whose streams list encryption modes, exchanging offer, answer and
 * candidates by hand through connect(). It checks the mode agreed, the SDP the offer carries, and
 * what happens when the fingerprint is wrong or no mode is shared. Candidates go through forward()
 * threads while the SDP goes through accept(). Both can be altered on the way, which lets one test
 * route all traffic through a Relay and inspect every datagram.
 */
package fm.icelink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import fm.SingleAction;

/**
 * Two Links whose streams negotiate DTLS-SRTP.
 */
public class LinkDtlsTest
{
	/**
	 * A UDP relay between the two sides: each candidate address handed across is replaced by a
	 * relay socket that stands for it; what arrives there goes on to the real address from the
	 * relay socket that stands for the sender. It keeps every datagram it carries.
	 */
	static class Relay
	{
		/**
		 * Maps each real candidate address to the socket that stands for it; guarded by standIn's
		 * lock because relay threads and rewrite both add entries.
		 */
		HashMap<InetSocketAddress, DatagramSocket> sockets = new HashMap<InetSocketAddress, DatagramSocket>();
		/**
		 * Copy-on-write so the test can iterate it while relay threads still append.
		 */
		List<byte[]> datagrams = new CopyOnWriteArrayList<byte[]>();

		synchronized DatagramSocket standIn(final InetSocketAddress address) throws Exception
		{
			DatagramSocket socket = sockets.get(address);
			if (socket == null)
			{
				final DatagramSocket standIn = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
				sockets.put(address, standIn);
				Thread thread = new Thread(new Runnable()
				{
					public void run()
					{
						try
						{
							while (true)
							{
								DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
								standIn.receive(packet);
								datagrams.add(Arrays.copyOf(packet.getData(), packet.getLength()));
								standIn((InetSocketAddress)packet.getSocketAddress()).send(new DatagramPacket(packet.getData(), packet.getLength(), address));
							}
						}
						catch (Exception ex)
						{
						}
					}
				});
				thread.setDaemon(true);
				thread.start();
				socket = standIn;
			}
			return socket;
		}

		/**
		 * Rewrites the host candidates of an SDP message or candidate attribute to their stand-ins.
		 */
		String rewrite(String sdp) throws Exception
		{
			Matcher matcher = Pattern.compile("127\\.0\\.0\\.1 (\\d+) typ host").matcher(sdp);
			StringBuffer sb = new StringBuffer();
			while (matcher.find())
			{
				int port = standIn(new InetSocketAddress("127.0.0.1", Integer.parseInt(matcher.group(1)))).getLocalPort();
				matcher.appendReplacement(sb, "127.0.0.1 " + port + " typ host");
			}
			matcher.appendTail(sb);
			return sb.toString();
		}

		void close()
		{
			// Closing the sockets makes each relay thread's blocked receive throw, which ends that
			// thread.
			for (DatagramSocket socket : sockets.values())
			{
				socket.close();
			}
		}
	}

	private static LinkTest.Side side(EncryptionMode... modes) throws Exception
	{
		LinkTest.Side side = new LinkTest.Side(null);
		// The modes are set on the side's stream in the given order, which decides what is
		// negotiated, as the second test shows.
		side.stream.setEncryptionModes(modes);
		return side;
	}

	/**
	 * Creates the offer on a, has b accept it and answer, has a accept the answer, passing the SDP
	 * and each candidate through alter.
	 * @return The failure of the first accept that failed, or null.
	 */
	private static Exception connect(LinkTest.Side a, LinkTest.Side b, final UnaryOperator<String> alterOffer, UnaryOperator<String> alterCandidate) throws Exception
	{
		// Forwarding threads start first and keep running after the test, handing each side's
		// candidates to the other as they are queued.
		forward(a, b, alterCandidate);
		forward(b, a, alterCandidate);
		// One queue serves both created SDPs, the offer first and then the answer; capacity 2
		// covers both.
		final BlockingQueue<String> sdps = new ArrayBlockingQueue<String>(2);
		final BlockingQueue<Object> accepts = new ArrayBlockingQueue<Object>(2);
		SingleAction<CreateSuccessArgs> created = new SingleAction<CreateSuccessArgs>()
		{
			public void invoke(CreateSuccessArgs args)
			{
				sdps.add(args.getOfferAnswer().getSdpMessage());
			}
		};
		CreateArgs offerArgs = new CreateArgs();
		offerArgs.setOnSuccess(created);
		a.link.createOffer(offerArgs);
		String offer = alterOffer.apply(sdps.poll(10, TimeUnit.SECONDS));
		// If b rejects the offer, no answer is created and the failure is returned.
		if (!accept(b, offerAnswer(offer, true), accepts))
		{
			return (Exception)accepts.poll();
		}
		CreateArgs answerArgs = new CreateArgs();
		answerArgs.setOnSuccess(created);
		b.link.createAnswer(answerArgs);
		// The answer passes through alterCandidate, not alterOffer, so an alteration meant for the
		// offer reaches only the offer.
		String answer = alterCandidate.apply(sdps.poll(10, TimeUnit.SECONDS));
		return accept(a, offerAnswer(answer, false), accepts) ? null : (Exception)accepts.poll();
	}

	private static OfferAnswer offerAnswer(String sdp, boolean isOffer)
	{
		OfferAnswer offerAnswer = new OfferAnswer();
		offerAnswer.setSdpMessage(sdp);
		offerAnswer.setIsOffer(isOffer);
		return offerAnswer;
	}

	private static boolean accept(LinkTest.Side side, OfferAnswer offerAnswer, final BlockingQueue<Object> accepts) throws Exception
	{
		AcceptArgs args = new AcceptArgs(offerAnswer);
		args.setOnSuccess(new SingleAction<AcceptSuccessArgs>()
		{
			public void invoke(AcceptSuccessArgs e)
			{
				accepts.add(Boolean.TRUE);
			}
		});
		args.setOnFailure(new SingleAction<AcceptFailureArgs>()
		{
			public void invoke(AcceptFailureArgs e)
			{
				accepts.add(e.getException());
			}
		});
		side.link.accept(args);
		// On a failure the exception is put back so that connect can take it from the same queue;
		// a timeout yields null and counts as a failure.
		Object result = accepts.poll(10, TimeUnit.SECONDS);
		if (result instanceof Exception)
		{
			accepts.add(result);
		}
		return Boolean.TRUE.equals(result);
	}

	private static void forward(final LinkTest.Side from, final LinkTest.Side to, final UnaryOperator<String> alter)
	{
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					while (true)
					{
						Candidate candidate = from.candidates.take();
						// The alteration applies to each candidate's attribute line before the
						// other link sees it.
						candidate.setSdpCandidateAttribute(alter.apply(candidate.getSdpCandidateAttribute()));
						to.link.addRemoteCandidate(candidate);
					}
				}
				catch (Exception ex)
				{
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	private static boolean contains(byte[] data, byte[] part)
	{
		// Tries every start offset where part still fits: data of 5 bytes and part of 3 try
		// offsets 0, 1 and 2.
		for (int i = 0; i + part.length <= data.length; i++)
		{
			if (Arrays.equals(Arrays.copyOfRange(data, i, i + part.length), part))
			{
				return true;
			}
		}
		return false;
	}

	@Test
	public void twoLinksWithDefaultCarryProtectedRtpAndRtcpThroughARelay() throws Exception
	{
		final Relay relay = new Relay();
		LinkTest.Side a = side(EncryptionMode.Default);
		// a offers only Default while b also allows Null; the LinkUp checks below expect Default
		// on both ends.
		LinkTest.Side b = side(EncryptionMode.Default, EncryptionMode.Null);
		// Holds the offer as created, before rewriting, for the SDP assertions.
		final String[] offer = new String[1];
		UnaryOperator<String> rewrite = new UnaryOperator<String>()
		{
			public String apply(String sdp)
			{
				try
				{
					return relay.rewrite(sdp);
				}
				catch (Exception ex)
				{
					throw new RuntimeException(ex);
				}
			}
		};
		UnaryOperator<String> keepOffer = new UnaryOperator<String>()
		{
			public String apply(String sdp)
			{
				offer[0] = sdp;
				return rewrite.apply(sdp);
			}
		};
		try
		{
			assertEquals(null, connect(a, b, keepOffer, rewrite));
			assertTrue(offer[0], offer[0].contains("m=audio 9 UDP/TLS/RTP/SAVP "));
			// The fingerprint must be 32 colon-separated upper-case hex bytes, the length of a
			// SHA-256 digest, and must end its line.
			assertTrue(offer[0], offer[0].matches("(?s).*a=fingerprint:sha-256 ([0-9A-F]{2}:){31}[0-9A-F]{2}\r\n.*"));
			assertTrue(offer[0], offer[0].contains("a=setup:actpass"));
			a.next(LinkInitArgs.class);
			b.next(LinkInitArgs.class);
			assertEquals(EncryptionMode.Default, a.next(LinkUpArgs.class).getNegotiatedStreams()[0].getEncryptionModes()[0]);
			assertEquals(EncryptionMode.Default, b.next(LinkUpArgs.class).getNegotiatedStreams()[0].getEncryptionModes()[0]);

			LinkTest.sendBothWays(a, b);
			LinkTest.sendBothWays(b, a);
			// The first 8 bytes of SRTCP (header, sender SSRC) are not encrypted; the rest is.
			byte[] report = "\0\0\0\11secret-rtcp!".getBytes("US-ASCII");
			assertTrue(b.link.sendRTCP(b.stream, new RTCPPacket(204, 0, report)) > 0);
			assertTrue(Arrays.equals(report, a.next(LinkReceiveRTCPArgs.class).getPackets()[0].getPayload()));
			boolean media = false;
			for (byte[] datagram : relay.datagrams)
			{
				// A first byte whose top two bits are 10 marks RTP or RTCP version 2, so at least
				// one media datagram must have crossed the relay.
				media |= (datagram[0] & 0xC0) == 0x80;
				// Neither the byte run 1,2,3,4 nor the word secret may appear in any relayed
				// datagram, so the media crossed only in protected form.
				assertFalse(contains(datagram, new byte[] { 1, 2, 3, 4 }));
				assertFalse(contains(datagram, "secret".getBytes("US-ASCII")));
			}
			assertTrue(media);
			LinkTest.close(a);
			b.link.close();
		}
		finally
		{
			relay.close();
		}
	}

	@Test
	public void theOtherModesCarryRtpAndRtcpWithTheFirstModeOfTheOfferThatTheAnswererHas() throws Exception
	{
		for (EncryptionMode mode : new EncryptionMode[] { EncryptionMode.Aes128Weak, EncryptionMode.NullStrong, EncryptionMode.NullWeak })
		{
			// a lists Default then mode, and b lists Null then mode; the only shared one is mode,
			// so both ends must settle on it. For example, [Default, NullWeak] against [Null,
			// NullWeak] gives NullWeak.
			LinkTest.Side a = side(EncryptionMode.Default, mode);
			LinkTest.Side b = side(EncryptionMode.Null, mode);
			assertEquals(null, connect(a, b, UnaryOperator.<String>identity(), UnaryOperator.<String>identity()));
			a.next(LinkInitArgs.class);
			b.next(LinkInitArgs.class);
			assertEquals(mode, a.next(LinkUpArgs.class).getNegotiatedStreams()[0].getEncryptionModes()[0]);
			assertEquals(mode, b.next(LinkUpArgs.class).getNegotiatedStreams()[0].getEncryptionModes()[0]);
			LinkTest.sendBothWays(a, b);
			LinkTest.sendBothWays(b, a);
			LinkTest.close(a);
			b.link.close();
		}
	}

	@Test
	public void aFingerprintThatDoesNotMatchTheCertificateBringsTheLinksDown() throws Exception
	{
		LinkTest.Side a = side(EncryptionMode.Default);
		LinkTest.Side b = side(EncryptionMode.Default);
		UnaryOperator<String> same = UnaryOperator.identity();
		UnaryOperator<String> alterFingerprint = new UnaryOperator<String>()
		{
			public String apply(String sdp)
			{
				// Only the first hex byte of the offer's fingerprint becomes 00; the answer's
				// fingerprint stays intact because connect passes the answer through the other
				// operator.
				return sdp.replaceFirst("a=fingerprint:sha-256 ..", "a=fingerprint:sha-256 00");
			}
		};
		// Both accepts still succeed; the mismatch shows only once DTLS runs.
		assertEquals(null, connect(a, b, alterFingerprint, same));
		a.next(LinkInitArgs.class);
		b.next(LinkInitArgs.class);
		// b, the DTLS client, finds a's certificate does not match; a gets its alert or b's close, whichever comes first.
		String bReason = b.next(LinkDownArgs.class).getReason();
		assertTrue(bReason, bReason.contains("does not match the fingerprint"));
		String reason = a.next(LinkDownArgs.class).getReason();
		assertTrue(reason, reason.startsWith("DTLS handshake failed.") || reason.equals("Peer closed."));
	}

	@Test
	public void defaultAgainstNullOnlyFailsTheAccept() throws Exception
	{
		LinkTest.Side a = side(EncryptionMode.Default);
		LinkTest.Side b = side(EncryptionMode.Null);
		// b rejects the offer, so connect returns before any answer is created and no link comes
		// up.
		Exception failure = connect(a, b, UnaryOperator.<String>identity(), UnaryOperator.<String>identity());
		assertNotNull(failure);
		assertTrue(failure.getMessage(), failure.getMessage().contains("No common encryption mode"));
	}
}
