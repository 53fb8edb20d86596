/*
 * Connects two links that each carry an SCTP text stream and checks four things: messages go both
 * ways on several channels, a send on a closed link or a missing channel fails with a reason, and
 * a message whose datagram is dropped still arrives. relay() is installed as each side's
 * candidateMap and puts a pair of UDP sockets in front of each candidate port, so datagrams pass
 * pump threads that can drop one. Send outcomes are queued per test and read back in order, each
 * result followed by complete.
 */
package fm.icelink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;

import fm.SingleAction;

/**
 * SCTP messages between two Links with an audio stream and an SCTP stream, each candidate reached
 * through a UDP relay that can drop a datagram.
 */
public class LinkSCTPTest
{
	/**
	 * While set, the relays drop the next DTLS application data datagram (content type 23).
	 */
	private static final AtomicBoolean _dropNext = new AtomicBoolean();
	/**
	 * Every relay socket, closed after each test; touched only under the _relayPorts lock, since
	 * socket() is called from inside relay's synchronized block.
	 */
	private static final ArrayList<DatagramSocket> _sockets = new ArrayList<DatagramSocket>();
	/**
	 * Maps a candidate port to the front port of its relay, so a port that appears twice gets only
	 * one relay.
	 */
	private static final HashMap<Integer, Integer> _relayPorts = new HashMap<Integer, Integer>();

	/**
	 * A fresh queue for each test, since JUnit makes a new instance for each test method.
	 */
	private final BlockingQueue<String> _outcomes = new ArrayBlockingQueue<String>(20);

	@After
	public void closeRelays()
	{
		synchronized (_relayPorts)
		{
			for (DatagramSocket socket : _sockets)
			{
				socket.close();
			}
			_sockets.clear();
			_relayPorts.clear();
		}
	}

	/**
	 * Puts a relay before each candidate in the text (one relay per port): what reaches its front
	 * socket goes on from its back socket to the candidate, and what comes back goes to whoever
	 * last sent to the front.
	 */
	private static String relay(String text)
	{
		Matcher matcher = Pattern.compile(" 127\\.0\\.0\\.1 (\\d+) typ ").matcher(text);
		StringBuffer relayed = new StringBuffer();
		while (matcher.find())
		{
			int port = Integer.parseInt(matcher.group(1));
			synchronized (_relayPorts)
			{
				if (!_relayPorts.containsKey(port))
				{
					try
					{
						DatagramSocket front = socket();
						DatagramSocket back = socket();
						// Shared by both pumps: the front pump stores the last sender, and the
						// back pump sends replies to it.
						SocketAddress[] sender = new SocketAddress[1];
						pump(front, back, sender, new InetSocketAddress("127.0.0.1", port));
						pump(back, front, sender, null);
						_relayPorts.put(port, front.getLocalPort());
					}
					catch (Exception ex)
					{
						throw new RuntimeException(ex);
					}
				}
				matcher.appendReplacement(relayed, " 127.0.0.1 " + _relayPorts.get(port) + " typ ");
			}
		}
		return matcher.appendTail(relayed).toString();
	}

	private static DatagramSocket socket() throws Exception
	{
		DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		_sockets.add(socket);
		return socket;
	}

	private static void pump(final DatagramSocket in, final DatagramSocket out, final SocketAddress[] sender, final SocketAddress to)
	{
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					while (true)
					{
						DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
						in.receive(packet);
						if (to != null)
						{
							// Only the front pump, which has a fixed destination, records the
							// sender; the back pump has none and sends there.
							sender[0] = packet.getSocketAddress();
						}
						// compareAndSet lets exactly one application data datagram be dropped per
						// set, from whichever pump sees one first, in either direction.
						if (packet.getData()[0] == 23 && _dropNext.compareAndSet(true, false))
						{
							continue;
						}
						out.send(new DatagramPacket(packet.getData(), packet.getLength(), (to != null) ? to : sender[0]));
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

	private static Stream sctpStream()
	{
		Stream stream = new Stream();
		stream.setType(StreamType.Text);
		stream.setProtocol(StreamProtocol.Sctp);
		return stream;
	}

	/**
	 * Sends a message; its success (or failure's reason) and complete go to the outcomes.
	 */
	private void send(LinkTest.Side side, Stream stream, int channelIndex, long payloadType, byte[] payload)
	{
		// channelIndex picks the SCTP stream, and the payload type travels with the message to the
		// receiver.
		SendSCTPArgs args = new SendSCTPArgs(stream, channelIndex, new SCTPMessage(payloadType, payload));
		args.setOnSuccess(new SingleAction<SendSCTPSuccessArgs>()
		{
			public void invoke(SendSCTPSuccessArgs e)
			{
				_outcomes.add("success");
			}
		});
		args.setOnFailure(new SingleAction<SendSCTPFailureArgs>()
		{
			public void invoke(SendSCTPFailureArgs e)
			{
				_outcomes.add(e.getException().getMessage());
			}
		});
		args.setOnComplete(new SingleAction<SendSCTPCompleteArgs>()
		{
			public void invoke(SendSCTPCompleteArgs e)
			{
				_outcomes.add("complete");
			}
		});
		side.link.sendSCTP(args);
	}

	private void assertOutcome(String expected) throws Exception
	{
		// Expects the result first and then complete; an outcome missing for 10 s polls as null
		// and fails.
		assertEquals(expected, _outcomes.poll(10, TimeUnit.SECONDS));
		assertEquals("complete", _outcomes.poll(10, TimeUnit.SECONDS));
	}

	private static void assertReceived(LinkTest.Side side, int channelIndex, long payloadType, byte[] payload) throws Exception
	{
		LinkReceiveSCTPArgs received = side.next(LinkReceiveSCTPArgs.class);
		assertEquals(channelIndex, received.getChannelIndex());
		assertEquals(payloadType, received.getMessage().getPayloadType());
		assertArrayEquals(payload, received.getMessage().getPayload());
	}

	/**
	 * Sends a text message, a binary one and one of several packets, and checks that they arrive
	 * in order and are acknowledged.
	 */
	private void sendMessages(LinkTest.Side from, Stream stream, LinkTest.Side to) throws Exception
	{
		byte[] text = "hello".getBytes(StandardCharsets.UTF_8);
		byte[] binary = new byte[] { 0, 1, (byte)255 };
		// 5000 random bytes make more than one packet, so this message has to be split and put
		// back together.
		byte[] large = new byte[5000];
		new Random().nextBytes(large);
		send(from, stream, 1, 51, text);
		send(from, stream, 2, 53, binary);
		send(from, stream, 1, 53, large);
		// Receipt order is checked across channels, so all three messages must arrive in the order
		// sent.
		assertReceived(to, 1, 51, text);
		assertReceived(to, 2, 53, binary);
		assertReceived(to, 1, 53, large);
		for (int i = 0; i < 3; i++)
		{
			assertOutcome("success");
		}
	}

	@Test
	public void twoLinksCarrySctpMessagesBothWaysAndSendALostOneAgain() throws Exception
	{
		Stream streamA = sctpStream();
		Stream streamB = sctpStream();
		LinkTest.Side a = new LinkTest.Side(null, streamA);
		LinkTest.Side b = new LinkTest.Side(null, streamB);
		a.candidateMap = LinkSCTPTest::relay;
		b.candidateMap = LinkSCTPTest::relay;
		send(a, streamA, 0, 51, new byte[] { 1 });
		// Sending before the link is connected fails at once with this reason.
		assertOutcome("Link is not open.");

		LinkTest.connect(a, b);
		a.next(LinkInitArgs.class);
		b.next(LinkInitArgs.class);
		a.next(LinkUpArgs.class);
		b.next(LinkUpArgs.class);
		sendMessages(a, streamA, b);
		sendMessages(b, streamB, a);
		// Channel 1024 does not exist on the stream, so this send fails with a reason naming it.
		send(a, streamA, 1024, 51, new byte[] { 1 });
		assertOutcome("The SCTP stream 1024 does not exist.");

		_dropNext.set(true);
		send(a, streamA, 3, 51, new byte[] { 7 });
		assertReceived(b, 3, 51, new byte[] { 7 });
		// The cleared flag shows a datagram really was dropped, yet the message above still
		// arrived, so it was sent again.
		assertFalse(_dropNext.get());
		assertOutcome("success");
		LinkTest.close(a);
		b.link.close();
	}
}
