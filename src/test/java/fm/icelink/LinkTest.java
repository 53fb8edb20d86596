/*
 * Runs two Link instances against each other inside one JVM. It checks connecting, RTP and RTCP
 * delivery, closing, dead-peer detection and STUN credential checks. Side builds and initializes a
 * link whose events all go to one queue in arrival order, so a test must take them with next in
 * exactly that order. connect starts two daemon forwarders for candidates, then walks the offer,
 * accept, answer, accept exchange. sendBothWays and close need a pair that is already connected.
 * dropSockets reaches into the link's ICE agent by reflection to cut its transport.
 */
package fm.icelink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.UnaryOperator;

import org.junit.Test;

import fm.SingleAction;

/**
 * Two Links in one JVM, the test handing the offer/answer and the candidates across.
 */
public class LinkTest
{
	/**
	 * The keep-alive interval of the links in these tests, in milliseconds.
	 */
	static final int KEEP_ALIVE_INTERVAL = 300;

	/**
	 * One side: its link, its stream and what its events delivered.
	 */
	static class Side
	{
		Link link = new Link();
		Stream stream = new Stream();
		StreamFormat format = new StreamFormat();
		/**
		 * Every event callback of the link appends here through one shared action;
		 * ArrayBlockingQueue.add throws IllegalStateException once 100 items wait unread.
		 */
		BlockingQueue<Object> events = new ArrayBlockingQueue<Object>(100);
		/**
		 * Filled by the candidate callback and drained only by a forward thread started in
		 * connect; without that thread the candidates just pile up here.
		 */
		BlockingQueue<Candidate> candidates = new ArrayBlockingQueue<Candidate>(100);
		/**
		 * Applied to the candidates and the offer/answer text this side hands across.
		 */
		UnaryOperator<String> candidateMap = UnaryOperator.identity();

		/**
		 * @param more Streams after the audio stream.
		 */
		Side(String[] servers, Stream... more) throws Exception
		{
			// The tests below measure dead-peer detection in multiples of this interval, so every
			// link uses the same value.
			link.setKeepAliveInterval(KEEP_ALIVE_INTERVAL);
			format.setPayloadType(111);
			format.setEncodingName("opus");
			format.setClockRate(48000);
			format.setEncodingParameters("2");
			stream.setType(StreamType.Audio);
			stream.setFormats(new StreamFormat[] { format });
			// One action takes init, up, down, RTP, RTCP and SCTP events, so their relative order
			// survives in events and next can check the type of each in turn.
			SingleAction<Object> record = new SingleAction<Object>()
			{
				public void invoke(Object args)
				{
					events.add(args);
				}
			};
			link.addOnInit(record);
			link.addOnUp(record);
			link.addOnDown(record);
			link.addOnReceiveRTP(record);
			link.addOnReceiveRTCP(record);
			link.addOnReceiveSCTP(record);
			link.addOnCandidate(new SingleAction<LinkCandidateArgs>()
			{
				public void invoke(LinkCandidateArgs args)
				{
					candidates.add(args.getCandidate());
				}
			});
			// Answers the link's request for local addresses with loopback alone.
			link.addOnLocalAddresses(new SingleAction<LinkLocalAddressesArgs>()
			{
				public void invoke(LinkLocalAddressesArgs args)
				{
					args.setLocalAddresses(new String[] { "127.0.0.1" });
				}
			});
			final CountDownLatch initialized = new CountDownLatch(1);
			// The audio stream goes first and the extra streams follow; with one extra stream the
			// array has length 2 and the arraycopy fills index 1.
			Stream[] streams = Arrays.copyOf(new Stream[] { stream }, 1 + more.length);
			System.arraycopy(more, 0, streams, 1, more.length);
			// servers may be null, as every test here passes it, and each credential array holds
			// one CoturnServer entry. Initialization reports through the callback, so the latch
			// wait below blocks the constructor until it fires, or fails the test after 5 s.
			link.initialize(servers, new String[] { CoturnServer.getUsername() }, new String[] { CoturnServer.getPassword() }, new String[] { CoturnServer.getRealm() }, streams, new SingleAction<Link>()
			{
				public void invoke(Link link)
				{
					initialized.countDown();
				}
			});
			assertTrue(initialized.await(5, TimeUnit.SECONDS));
		}

		@SuppressWarnings("unchecked")
		<T> T next(Class<T> type) throws Exception
		{
			// poll yields null after 10 s without an event; isInstance(null) is false, so a silent
			// link fails the assertion with "got null" instead of hanging.
			Object args = events.poll(10, TimeUnit.SECONDS);
			assertTrue("expected " + type.getSimpleName() + ", got " + args, type.isInstance(args));
			return (T)args;
		}
	}

	/**
	 * Creates the offer on a, has b accept it and answer, has a accept the answer, and keeps
	 * handing each side's candidates to the other.
	 */
	static void connect(final Side a, final Side b) throws Exception
	{
		// The forwarders start before createOffer, so candidates raised while the offer is being
		// built already reach the other link.
		forward(a, b);
		forward(b, a);
		// The offer and the answer both arrive through the same success action; capacity 2 fits
		// both, and each is taken before the next create.
		final BlockingQueue<OfferAnswer> offerAnswers = new ArrayBlockingQueue<OfferAnswer>(2);
		SingleAction<CreateSuccessArgs> created = new SingleAction<CreateSuccessArgs>()
		{
			public void invoke(CreateSuccessArgs args)
			{
				offerAnswers.add(args.getOfferAnswer());
			}
		};
		CreateArgs offerArgs = new CreateArgs();
		offerArgs.setOnSuccess(created);
		a.link.createOffer(offerArgs);
		// If no offer arrives within 10 s this is null, and the next line throws
		// NullPointerException.
		OfferAnswer offer = offerAnswers.poll(10, TimeUnit.SECONDS);
		// The offering side's candidateMap rewrites its SDP, just as forward rewrites its trickled
		// candidates.
		offer.setSdpMessage(a.candidateMap.apply(offer.getSdpMessage()));
		// b accepts the offer before it is asked for an answer. connect returns once a has
		// accepted the answer, without waiting for either link to come up.
		b.link.accept(new AcceptArgs(offer));
		CreateArgs answerArgs = new CreateArgs();
		answerArgs.setOnSuccess(created);
		b.link.createAnswer(answerArgs);
		OfferAnswer answer = offerAnswers.poll(10, TimeUnit.SECONDS);
		answer.setSdpMessage(b.candidateMap.apply(answer.getSdpMessage()));
		a.link.accept(new AcceptArgs(answer));
	}

	private static void forward(final Side from, final Side to)
	{
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					// Runs until take or addRemoteCandidate throws; an interruption or any failure
					// ends the thread quietly.
					while (true)
					{
						Candidate candidate = from.candidates.take();
						candidate.setSdpCandidateAttribute(from.candidateMap.apply(candidate.getSdpCandidateAttribute()));
						to.link.addRemoteCandidate(candidate);
					}
				}
				catch (Exception ex)
				{
				}
			}
		});
		// Daemon, so these endless forwarders never keep the JVM alive after the tests end.
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Sends RTP and RTCP from one side and checks what the other receives.
	 */
	static void sendBothWays(Side from, Side to) throws Exception
	{
		RTPPacket packet = new RTPPacket(new byte[] { 1, 2, 3, 4 });
		packet.setSequenceNumber(4321);
		packet.setTimestamp(960);
		// A send on a link that is up returns a positive count; the tests below show -1 when the
		// link is not up.
		assertTrue(from.link.sendRTP(from.stream, from.format, packet) > 0);
		LinkReceiveRTPArgs rtp = to.next(LinkReceiveRTPArgs.class);
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, rtp.getPacket().getPayload());
		assertEquals(4321, rtp.getPacket().getSequenceNumber());
		// The expected payload type is read from the sent packet after sendRTP. Both the received
		// packet and the stream format it was matched to must carry it.
		assertEquals(packet.getPayloadType(), rtp.getPacket().getPayloadType());
		assertEquals(packet.getPayloadType(), rtp.getStreamFormat().getPayloadType());
		// The negotiated stream reports opus, the only format either side offered.
		assertEquals("opus", rtp.getNegotiatedStream().getFormats()[0].getEncodingName());

		assertTrue(from.link.sendRTCP(from.stream, new RTCPPacket(201, 0, new byte[] { 0, 0, 0, 9 })) > 0);
		LinkReceiveRTCPArgs rtcp = to.next(LinkReceiveRTCPArgs.class);
		assertEquals(201, rtcp.getPackets()[0].getPacketType());
		assertArrayEquals(new byte[] { 0, 0, 0, 9 }, rtcp.getPackets()[0].getPayload());
	}

	static void close(Side side) throws Exception
	{
		// Capacity 1: a second completion would make add throw inside the callback.
		final BlockingQueue<CloseCompleteArgs> completes = new ArrayBlockingQueue<CloseCompleteArgs>(1);
		CloseArgs closeArgs = new CloseArgs("done");
		closeArgs.setOnComplete(new SingleAction<CloseCompleteArgs>()
		{
			public void invoke(CloseCompleteArgs args)
			{
				completes.add(args);
			}
		});
		side.link.close(closeArgs);
		// Closing raises a down event on the closing side itself, with the reason given to
		// CloseArgs. It must be the next queued event, so earlier events have to be taken first.
		assertEquals("done", side.next(LinkDownArgs.class).getReason());
		assertNotNull(completes.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void twoLinksConnectCarryRtpAndRtcpBothWaysAndCloseTogether() throws Exception
	{
		Side a = new Side(null);
		Side b = new Side(null);
		connect(a, b);
		// a created the offer, so it reports itself as initiator and b does not; in each queue the
		// init event comes before the up event.
		assertTrue(a.next(LinkInitArgs.class).getInitiator());
		assertTrue(!b.next(LinkInitArgs.class).getInitiator());
		assertEquals("opus", a.next(LinkUpArgs.class).getNegotiatedStreams()[0].getFormats()[0].getEncodingName());
		b.next(LinkUpArgs.class);

		sendBothWays(a, b);
		sendBothWays(b, a);
		close(a);
		// The remote side gets the fixed reason and no dead-stream flag, unlike the vanished-peer
		// test below.
		LinkDownArgs down = b.next(LinkDownArgs.class);
		assertEquals("Peer closed.", down.getReason());
		assertFalse(down.getDeadStreamDetected());
		// The parameterless close shuts b down; its down event is left unread.
		b.link.close();
	}

	/**
	 * Closes the sockets under a side's link, as when its host goes away without a word.
	 */
	static void dropSockets(Side side) throws Exception
	{
		// _agent is a private field of Link; reflection reaches the ICE agent whose local
		// candidates own the sockets.
		Field agent = Link.class.getDeclaredField("_agent");
		agent.setAccessible(true);
		for (ICEMediaStream mediaStream : ((ICEAgent)agent.get(side.link)).getMediaStreams())
		{
			for (ICECandidate candidate : mediaStream.getLocalCandidates())
			{
				ICEMessageBroker broker = ((ICEUdpCandidate)candidate).getMessageBroker();
				// A UDP broker's socket is closed outright and any other broker is stopped, so
				// every local candidate of the side loses its transport.
				if (broker instanceof ICEUdpMessageBroker)
				{
					((ICEUdpMessageBroker)broker).getSocket().close();
				}
				else
				{
					broker.stop();
				}
			}
		}
	}

	@Test
	public void linkWhosePeerVanishesGoesDownWithADeadStreamUnlessItsKeepAlivesAreOff() throws Exception
	{
		Side a = new Side(null);
		Side b = new Side(null);
		// With b's keep-alive thread off, b never probes a, which is why b stays up below while a
		// notices the silence.
		b.stream.setDisableKeepAliveThread(true);
		connect(a, b);
		a.next(LinkInitArgs.class);
		b.next(LinkInitArgs.class);
		a.next(LinkUpArgs.class);
		b.next(LinkUpArgs.class);
		sendBothWays(a, b);

		long vanished = System.currentTimeMillis();
		dropSockets(b);
		LinkDownArgs down = a.next(LinkDownArgs.class);
		assertTrue(down.getDeadStreamDetected());
		// Detection must come within 8 × 300 = 2400 ms of the sockets going away.
		assertTrue(System.currentTimeMillis() - vanished < 8 * KEEP_ALIVE_INTERVAL);
		// b sends no keep-alives, so it misses no answers and stays up.
		assertNull(b.events.poll(4 * KEEP_ALIVE_INTERVAL, TimeUnit.MILLISECONDS));
		// Once a link is down, sendRTP returns -1, just as it does before the link is up.
		assertEquals(-1, a.link.sendRTP(a.stream, a.format, new RTPPacket(new byte[] { 1 })));
		b.link.close();
	}

	/**
	 * Sends a binding request to a candidate of a side and returns the response.
	 */
	private static STUNMessage bind(DatagramSocket socket, TransportAddress address, String username, String password) throws Exception
	{
		// The request carries the username and a message-integrity attribute keyed with the
		// short-term key derived from password, so the link can accept or refuse it by its
		// credentials.
		STUNBindingRequest request = new STUNBindingRequest();
		request.setUsername(new STUNUsernameAttribute(username));
		request.setMessageIntegrity(new STUNMessageIntegrityAttribute(STUN.createShortTermKey(password)));
		byte[] bytes = request.getBytes();
		socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName(address.getIPAddress()), address.getPort()));
		// 1500 bytes holds one datagram. receive blocks until the 5 s timeout the caller set, then
		// throws SocketTimeoutException; copyOf trims the buffer to the datagram's length before
		// parsing.
		DatagramPacket packet = new DatagramPacket(new byte[1500], 1500);
		socket.receive(packet);
		return STUNMessage.parseBytes(Arrays.copyOf(packet.getData(), packet.getLength()));
	}

	@Test
	public void linkAnswersBindingRequestsOnlyWithItsCredentials() throws Exception
	{
		Side a = new Side(null);
		final BlockingQueue<OfferAnswer> offers = new ArrayBlockingQueue<OfferAnswer>(1);
		CreateArgs createArgs = new CreateArgs();
		createArgs.setOnSuccess(new SingleAction<CreateSuccessArgs>()
		{
			public void invoke(CreateSuccessArgs args)
			{
				offers.add(args.getOfferAnswer());
			}
		});
		// Only an offer is created and the link never gets an answer, yet it already answers
		// binding requests on its first candidate.
		a.link.createOffer(createArgs);
		SDPMessage sdp = SDPMessage.parse(offers.poll(5, TimeUnit.SECONDS).getSdpMessage());
		SDPCandidateAttribute candidate = sdp.getMediaDescriptions()[0].getCandidates().get(0);
		TransportAddress address = new TransportAddress(candidate.getConnectionAddress(), candidate.getPort());
		// An ephemeral loopback port; the XOR-mapped address in the success response must echo
		// this port.
		DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		socket.setSoTimeout(5000);
		try
		{
			// The username puts the link's own ufrag first; a wrong password gets a 401 error
			// response.
			STUNMessage refused = bind(socket, address, sdp.getIceUfrag() + ":peer", "wrong password");
			assertEquals(STUNMessageType.ErrorResponse, refused.getMessageType());
			assertEquals(401, refused.getErrorCode().getCode());

			STUNMessage answered = bind(socket, address, sdp.getIceUfrag() + ":peer", sdp.getIcePwd());
			assertTrue(answered instanceof STUNBindingResponse);
			// The success response is signed with the same key, derived from the link's ice-pwd.
			assertTrue(answered.getMessageIntegrity().isValid(STUN.createShortTermKey(sdp.getIcePwd())));
			assertEquals(socket.getLocalPort(), answered.getXorMappedAddress().getPort());
		}
		finally
		{
			socket.close();
			// The init event is still queued and must be taken first, because close expects its
			// next event to be the down event.
			a.next(LinkInitArgs.class);
			close(a);
		}
	}

	@Test
	public void linkRefusesRtpBeforeItIsUp() throws Exception
	{
		Side a = new Side(null);
		// A freshly initialized link that has no offer or answer refuses to send and returns -1.
		assertEquals(-1, a.link.sendRTP(a.stream, a.format, new RTPPacket(new byte[] { 1 })));
	}
}
