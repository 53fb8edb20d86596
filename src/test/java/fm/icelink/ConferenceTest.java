/*
 * Runs two Conferences side by side, each started with its own PairProvider, and checks three
 * things: linking one to the other brings a Link up on both ends, RTP is carried each way, and
 * unlinking brings both down. The providers pass offers, answers and candidates to each other as
 * JSON. Each provider delivers on a single thread, so what one conference sends is raised on the
 * other in the order it was sent. Each Side records its stream's link events in a queue, and the
 * tests read them in the expected order with Side.next.
 */
package fm.icelink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import fm.SingleAction;

/**
 * Two Conferences in one JVM, signalled through an in-memory pair of providers.
 */
public class ConferenceTest
{
	/**
	 * One end of the pair: hands what its conference sends, as JSON and in order, to the other
	 * end's conference.
	 */
	static class PairProvider extends SignalProvider
	{
		String id;
		PairProvider other;
		/**
		 * One thread per provider keeps deliveries in send order; once stop() shuts it down,
		 * execute rejects any further delivery.
		 */
		ExecutorService deliver = Executors.newSingleThreadExecutor();
		/**
		 * Records provider calls in the order made; add throws once ten are queued.
		 */
		BlockingQueue<String> calls = new ArrayBlockingQueue<String>(10);
		boolean failOfferAnswer;

		PairProvider(String id)
		{
			super("room");
			this.id = id;
		}

		public void start(StartArgs e)
		{
			calls.add("start");
		}

		public void stop(StopArgs e)
		{
			calls.add("stop");
			deliver.shutdown();
		}

		public void sendCandidate(SendCandidateArgs e)
		{
			final String json = e.getCandidate().toJson();
			// The peer gets what Candidate.fromJson rebuilds from the JSON, so the test covers
			// that round trip; the id tells the peer which side sent it.
			deliver.execute(() -> other.raiseCandidate(new ReceiveCandidateArgs(id, Candidate.fromJson(json))));
		}

		public void sendOfferAnswer(SendOfferAnswerArgs e)
		{
			// When set, the failure callback runs at once on the caller's thread and nothing is
			// delivered to the other side.
			if (failOfferAnswer)
			{
				e.getOnFailure().invoke(new Exception("offline"));
				return;
			}
			final String json = e.getOfferAnswer().toJson();
			deliver.execute(() -> other.raiseOfferAnswer(new ReceiveOfferAnswerArgs(id, OfferAnswer.fromJson(json))));
		}
	}

	/**
	 * One side: its provider, its conference, and what its stream's link events delivered.
	 */
	static class Side
	{
		PairProvider provider;
		Stream stream = new Stream();
		StreamFormat format = new StreamFormat();
		BlockingQueue<BaseLinkArgs> events = new ArrayBlockingQueue<BaseLinkArgs>(100);
		Conference conference;

		Side(String id)
		{
			format.setPayloadType(111);
			format.setEncodingName("opus");
			format.setClockRate(48000);
			format.setEncodingParameters("2");
			stream.setType(StreamType.Audio);
			stream.setFormats(new StreamFormat[] { format });
			SingleAction<BaseLinkArgs> record = new SingleAction<BaseLinkArgs>()
			{
				public void invoke(BaseLinkArgs args)
				{
					events.add(args);
				}
			};
			stream.addOnLinkUp(record);
			stream.addOnLinkDown(record);
			stream.addOnLinkReceiveRTP(record);
			provider = new PairProvider(id);
			// The conference is started at once, before pair() wires the providers to each other.
			conference = new Conference(null, new Stream[] { stream }, provider);
			conference.start(new StartArgs());
		}

		@SuppressWarnings("unchecked")
		<T extends BaseLinkArgs> T next(Class<T> type) throws Exception
		{
			// poll returns null after 10 seconds without an event; isInstance(null) is false, so a
			// missing event fails with "got null".
			BaseLinkArgs args = events.poll(10, TimeUnit.SECONDS);
			assertTrue("expected " + type.getSimpleName() + ", got " + args, type.isInstance(args));
			assertSame(conference, args.getConference());
			return (T)args;
		}
	}

	private static Side[] pair()
	{
		Side a = new Side("a");
		Side b = new Side("b");
		// The other fields are set only once both sides exist and are null until then, so nothing
		// may be sent before pair() returns.
		a.provider.other = b.provider;
		b.provider.other = a.provider;
		return new Side[] { a, b };
	}

	private static void sendRtp(Side from, Link link, Side to) throws Exception
	{
		assertTrue(link.sendRTP(from.stream, from.format, new RTPPacket(new byte[] { 5, 6, 7 })) > 0);
		assertArrayEquals(new byte[] { 5, 6, 7 }, to.next(LinkReceiveRTPArgs.class).getPacket().getPayload());
	}

	@Test
	public void conferencesLinkThroughTheirProvidersCarryRtpAndUnlink() throws Exception
	{
		Side[] sides = pair();
		Side a = sides[0];
		Side b = sides[1];
		// Conference.start has called its provider's start exactly once so far.
		assertEquals("[start]", a.provider.calls.toString());

		Link near = a.conference.link("b");
		assertSame(near, a.next(LinkUpArgs.class).getLink());
		Link far = b.next(LinkUpArgs.class).getLink();
		// The far link's peer id is the id of the provider that delivered the offer.
		assertEquals("a", far.getPeerId());
		sendRtp(a, near, b);
		sendRtp(b, far, a);

		// The far link goes down on a peer close or, without one, when its conference stops.
		a.conference.unlink("b");
		assertSame(near, a.next(LinkDownArgs.class).getLink());
		assertSame(far, b.next(LinkDownArgs.class).getLink());
		b.conference.stop(new StopArgs());
		assertEquals("[start, stop]", b.provider.calls.toString());
		a.conference.stop(new StopArgs());
	}

	@Test
	public void linkClosesWhenItsOfferCannotBeSent() throws Exception
	{
		Side a = pair()[0];
		a.provider.failOfferAnswer = true;
		Link link = a.conference.link("b");
		LinkDownArgs down = a.next(LinkDownArgs.class);
		assertSame(link, down.getLink());
		assertEquals("Could not send offer/answer.", down.getReason());
		a.conference.stop(new StopArgs());
	}
}
