/*
 * Connects pairs of TCP-only links and checks their candidates, and separately tests how TCP
 * candidate attributes are parsed and paired. connectAndSend sets up both sides, connects them,
 * and waits for init and up on each. It then sends both ways and returns the sides for the test to
 * inspect and close. The coturn server started once for the class provides the relay for the last
 * test.
 */
package fm.icelink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Links over TCP candidates (RFC 6544) and over a relay reached by TCP (coturn on 127.0.0.1). Each
 * link's port range is one UDP port that the test holds, so the links bind no UDP socket and have
 * TCP candidates only; RTP and RTCP share one component (the one port).
 */
public class LinkTcpTest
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

	/**
	 * Connects two TCP-only links (relayed candidates only when suppressPrivate) and sends RTP and
	 * RTCP both ways.
	 */
	private static LinkTest.Side[] connectAndSend(String[] servers, boolean suppressPrivate) throws Exception
	{
		DatagramSocket[] held = new DatagramSocket[2];
		LinkTest.Side[] sides = new LinkTest.Side[2];
		try
		{
			for (int i = 0; i < 2; i++)
			{
				// Held until the links are up, so the link cannot bind this port for UDP.
				held[i] = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
				sides[i] = new LinkTest.Side(servers);
				sides[i].stream.setMultiplexRtpRtcp(true);
				// Min and max both equal the held port, leaving the link a one-port range it
				// cannot bind.
				sides[i].link.setRtpPortMin(held[i].getLocalPort());
				sides[i].link.setRtpPortMax(held[i].getLocalPort());
				sides[i].link.setSuppressPrivateCandidates(suppressPrivate);
			}
			LinkTest.connect(sides[0], sides[1]);
			for (LinkTest.Side side : sides)
			{
				side.next(LinkInitArgs.class);
				side.next(LinkUpArgs.class);
			}
			LinkTest.sendBothWays(sides[0], sides[1]);
			LinkTest.sendBothWays(sides[1], sides[0]);
			return sides;
		}
		finally
		{
			// The held ports are released whether connecting succeeded or threw.
			held[0].close();
			if (held[1] != null)
			{
				held[1].close();
			}
		}
	}

	@Test
	public void twoLinksConnectOverTcpHostCandidatesAndCarryRtpBothWays() throws Exception
	{
		LinkTest.Side[] sides = connectAndSend(null, false);
		boolean passive = false;
		for (Candidate candidate : sides[0].link.getAllLocalCandidates())
		{
			String attribute = candidate.getSdpCandidateAttribute();
			// Every local candidate must be a TCP host candidate, active or passive; at least one
			// must be passive, since only active-to-passive pairs are formed.
			assertTrue(attribute, attribute.matches(".* tcp .* typ host tcptype (active|passive)"));
			passive = passive || attribute.endsWith("tcptype passive");
		}
		assertTrue(passive);
		LinkTest.close(sides[0]);
		assertEquals("Peer closed.", sides[1].next(LinkDownArgs.class).getReason());
		sides[1].link.close();
	}

	@Test
	public void remoteTcpCandidatesAreTakenByTheirTcpTypeAndPairedActiveToPassive() throws Exception
	{
		ICEComponent component = new ICEComponent(1, "audio", 0);
		ICECandidate passive = parse("a=candidate:1 1 TCP 1520435199 10.0.0.2 5000 typ host tcptype passive", component);
		ICECandidate active = parse("a=candidate:1 1 tcp 1524629503 10.0.0.2 9 typ host tcptype active", component);
		ICECandidate udp = parse("a=candidate:2 1 udp 2130706431 10.0.0.2 5000 typ host", component);
		// Upper-case TCP still parses as a TCP host candidate.
		assertEquals("passive", ((ICETcpHostCandidate)passive).getTcpType());
		// A server-reflexive TCP candidate yields no candidate at all.
		assertNull(parse("a=candidate:3 1 tcp 1 10.0.0.3 5001 typ srflx raddr 10.0.0.2 rport 5000 tcptype passive", component));

		ICECandidate localActive = new ICETcpHostCandidate("10.0.0.1", 9, 1, "audio", 0, "active");
		ICECandidate localPassive = new ICETcpHostCandidate("10.0.0.1", 6000, 1, "audio", 0, "passive");
		// Only a local active candidate pairs with a remote passive one; active-active,
		// passive-active and any TCP-UDP mix are refused.
		assertTrue(ICETcpHostCandidate.canPair(localActive, passive));
		assertFalse(ICETcpHostCandidate.canPair(localActive, active));
		assertFalse(ICETcpHostCandidate.canPair(localPassive, active));
		assertFalse(ICETcpHostCandidate.canPair(localActive, udp));
		assertFalse(ICETcpHostCandidate.canPair(new ICEUdpHostCandidate("10.0.0.1", 6000, 1, "audio", 0), passive));
	}

	private static ICECandidate parse(String attribute, ICEComponent component) throws Exception
	{
		SDPCandidateAttribute parsed = SDPCandidateAttribute.parse(attribute);
		// Parsing and printing must round-trip, apart from the case of the transport name.
		assertEquals(attribute.replace("TCP", "tcp"), parsed.toString());
		return ICECandidate.fromSDPCandidateAttribute(parsed, component);
	}

	@Test
	public void twoLinksConnectThroughRelaysAllocatedOverTcp() throws Exception
	{
		// The URL gives no transport, and private candidates are suppressed, so only relayed ones
		// remain.
		LinkTest.Side[] sides = connectAndSend(new String[] { "turn:127.0.0.1:" + _server.getPort() }, true);
		// With no UDP socket, the relay in use can only have been allocated over TCP.
		assertEquals(CandidateType.Relay, sides[0].link.getLocalCandidateTypes()[0]);
		assertEquals(CandidateType.Relay, sides[0].link.getRemoteCandidateTypes()[0]);
		// The relayed address itself is UDP, as the server is started with --no-tcp-relay.
		assertTrue(sides[0].link.getLocalCandidates()[0].getSdpCandidateAttribute().contains(" udp "));
		LinkTest.close(sides[0]);
		assertEquals("Peer closed.", sides[1].next(LinkDownArgs.class).getReason());
		sides[1].link.close();
	}
}
