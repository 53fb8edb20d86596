/*
 * One test plus three queue helpers. listen queues every non-log status event as a code and its
 * text. next takes one event within 10 seconds or fails. await calls next until the code matches,
 * dropping the others. Call order matters: a context gets its streams and is initialized before it
 * creates or accepts, and the far side accepts the offer before creating its answer.
 */
package fm.icelink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.AdobeExtension;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The AIR front as the runtime drives it: the extension hands out a context, whose functions set
 * the link up and create an offer that comes back as a status event; a second context answers it,
 * and the close of the first reaches the second as its onDown event.
 */
public class AdobeLinkTest
{
	@Test
	public void contextSetsStreamsCreatesAnOfferAndItsCloseTakesTheFarContextDown() throws Exception
	{
		// Each AdobeExtension hands out its own context; the far side below uses a second
		// instance.
		FREContext context = new AdobeExtension().createContext(null);
		LinkedBlockingQueue<String[]> events = listen(context);
		Map<String, FREFunction> functions = context.getFunctions();
		String streams = "[{\"type\":\"audio\",\"protocol\":\"rtp\",\"encryptionModes\":[\"null\"],"
			+ "\"formats\":[{\"payloadType\":0,\"encodingName\":\"PCMU\",\"clockRate\":8000}]}]";
		functions.get("setStreams").call(context, new FREObject[] { FREObject.newObject(streams) });
		String streamsBack = functions.get("getStreams").call(context, new FREObject[0]).getAsString();
		// The streams read back must still name the PCMU format, checked by substring rather than
		// whole-string equality.
		assertTrue(streamsBack, streamsBack.contains("\"encodingName\":\"PCMU\""));
		// Setting mode 1 and reading it back checks the setter; mode 2 is then set and kept for
		// the rest of the test.
		functions.get("setCandidateMode").call(context, new FREObject[] { FREObject.newObject(1) });
		assertEquals(1, functions.get("getCandidateMode").call(context, new FREObject[0]).getAsInt());
		functions.get("setCandidateMode").call(context, new FREObject[] { FREObject.newObject(2) });

		functions.get("initializeInternal").call(context, new FREObject[] { FREObject.newObject("initialized") });
		// The first non-log event after initializeInternal must be the code passed to it.
		assertEquals("initialized", next(events)[0]);
		functions.get("createInternal").call(context, new FREObject[] { FREObject.newObject("created"), FREObject.newObject("failed") });
		String[] created = next(events);
		// onInit and onCandidate events can come before the created event, so they are skipped
		// here.
		while (created[0].equals("onInit") || created[0].equals("onCandidate"))
		{
			created = next(events);
		}
		assertEquals("created", created[0]);
		// The event text is the offer as JSON; once parsed, its SDP must contain an audio media
		// line.
		OfferAnswer offer = OfferAnswer.fromJson(created[1]);
		assertTrue(offer.getSdpMessage(), offer.getSdpMessage().contains("m=audio"));

		// Malformed JSON must make the failure code the very next event.
		functions.get("acceptInternal").call(context, new FREObject[] { FREObject.newObject("{not json"), FREObject.newObject("accepted"), FREObject.newObject("acceptFailed") });
		assertEquals("acceptFailed", next(events)[0]);

		// A far context answers; once both are up, closing this one takes the far one down.
		FREContext far = new AdobeExtension().createContext(null);
		LinkedBlockingQueue<String[]> farEvents = listen(far);
		Map<String, FREFunction> farFunctions = far.getFunctions();
		farFunctions.get("setStreams").call(far, new FREObject[] { FREObject.newObject(streams) });
		farFunctions.get("initializeInternal").call(far, new FREObject[] { FREObject.newObject("initialized") });
		// The far context accepts the raw offer JSON taken from the first context's created event.
		farFunctions.get("acceptInternal").call(far, new FREObject[] { FREObject.newObject(created[1]), FREObject.newObject("accepted"), FREObject.newObject("acceptFailed") });
		await(farEvents, "accepted");
		farFunctions.get("createInternal").call(far, new FREObject[] { FREObject.newObject("created"), FREObject.newObject("failed") });
		// The far side's answer text is passed straight into the first context's acceptInternal.
		functions.get("acceptInternal").call(context, new FREObject[] { FREObject.newObject(await(farEvents, "created")), FREObject.newObject("accepted"), FREObject.newObject("acceptFailed") });
		await(events, "onUp");
		await(farEvents, "onUp");

		functions.get("closeInternal").call(context, new FREObject[] { FREObject.newObject("closed") });
		// closeInternal reports its code with empty text.
		assertEquals("", await(events, "closed"));
		String down = await(farEvents, "onDown");
		// The far context learns of the close through onDown, whose text must end with "|Peer
		// closed.".
		assertTrue(down, down.endsWith("|Peer closed."));
		context.dispose();
		far.dispose();
	}

	private static LinkedBlockingQueue<String[]> listen(FREContext context)
	{
		final LinkedBlockingQueue<String[]> events = new LinkedBlockingQueue<String[]>();
		context.setStatusEventHandler(new FREContext.StatusEventHandler()
		{
			public void statusEvent(String code, String level)
			{
				// Only log events are filtered out here, whereas AirExample also drops writeLine.
				if (!code.equals("log"))
				{
					events.add(new String[] { code, level });
				}
			}
		});
		return events;
	}

	/**
	 * Waits for the next event with this code, passing over others, and returns its text.
	 */
	private static String await(LinkedBlockingQueue<String[]> events, String code) throws InterruptedException
	{
		String[] event = next(events);
		// Events with other codes are discarded, so a later await cannot see them. Each step is
		// bounded by next's 10 seconds.
		while (!event[0].equals(code))
		{
			event = next(events);
		}
		return event[1];
	}

	private static String[] next(LinkedBlockingQueue<String[]> events) throws InterruptedException
	{
		// poll returns null on timeout, and the assert turns that into a test failure.
		String[] event = events.poll(10, TimeUnit.SECONDS);
		assertTrue("no status event", event != null);
		return event;
	}
}
