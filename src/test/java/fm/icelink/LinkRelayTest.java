/*
 * Starts one coturn server for the whole class and points each test's links at it through a TURN
 * URL with UDP transport. One test checks that an offer lists host, server-reflexive and relayed
 * candidates. The other suppresses all but relayed candidates on both links and checks that they
 * connect, exchange media both ways and close through the relay.
 */
package fm.icelink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import fm.SingleAction;

/**
 * Links with a STUN/TURN server (coturn on 127.0.0.1).
 */
public class LinkRelayTest
{
	private static CoturnServer _server;

	@BeforeClass
	public static void startServer() throws Exception
	{
		_server = CoturnServer.start();
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		_server.stop();
	}

	private static String[] servers()
	{
		return new String[] { "turn:127.0.0.1:" + _server.getPort() + "?transport=udp" };
	}

	@Test
	public void linkGathersServerReflexiveAndRelayedCandidates() throws Exception
	{
		LinkTest.Side side = new LinkTest.Side(servers());
		final BlockingQueue<OfferAnswer> offers = new ArrayBlockingQueue<OfferAnswer>(1);
		CreateArgs createArgs = new CreateArgs();
		createArgs.setOnSuccess(new SingleAction<CreateSuccessArgs>()
		{
			public void invoke(CreateSuccessArgs args)
			{
				offers.add(args.getOfferAnswer());
			}
		});
		side.link.createOffer(createArgs);
		String sdp = offers.poll(10, TimeUnit.SECONDS).getSdpMessage();
		assertTrue(sdp, sdp.contains("typ host"));
		assertTrue(sdp, sdp.contains("typ srflx"));
		assertTrue(sdp, sdp.contains("typ relay raddr 127.0.0.1"));
		side.next(LinkInitArgs.class);
		LinkTest.close(side);
	}

	@Test
	public void twoLinksKeepingOnlyRelayedCandidatesConnectThroughTheRelay() throws Exception
	{
		LinkTest.Side a = new LinkTest.Side(servers());
		LinkTest.Side b = new LinkTest.Side(servers());
		for (LinkTest.Side side : new LinkTest.Side[] { a, b })
		{
			// With private and public candidates suppressed, only relayed candidates remain to be
			// paired.
			side.link.setSuppressPrivateCandidates(true);
			side.link.setSuppressPublicCandidates(true);
		}
		LinkTest.connect(a, b);
		a.next(LinkInitArgs.class);
		b.next(LinkInitArgs.class);
		a.next(LinkUpArgs.class);
		b.next(LinkUpArgs.class);
		assertEquals(CandidateType.Relay, a.link.getLocalCandidateTypes()[0]);
		assertEquals(CandidateType.Relay, a.link.getRemoteCandidateTypes()[0]);

		LinkTest.sendBothWays(a, b);
		LinkTest.sendBothWays(b, a);
		LinkTest.close(a);
		// Closing a reaches b as a peer close, which is the reason b's link reports.
		assertEquals("Peer closed.", b.next(LinkDownArgs.class).getReason());
		b.link.close();
	}
}
