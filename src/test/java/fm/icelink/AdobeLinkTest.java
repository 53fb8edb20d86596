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
 * the link up and create an offer that comes back as a status event.
 */
public class AdobeLinkTest
{
	@Test
	public void contextSetsStreamsAndCreatesAnOffer() throws Exception
	{
		FREContext context = new AdobeExtension().createContext(null);
		final LinkedBlockingQueue<String[]> events = new LinkedBlockingQueue<String[]>();
		context.setStatusEventHandler(new FREContext.StatusEventHandler()
		{
			public void statusEvent(String code, String level)
			{
				if (!code.equals("log"))
				{
					events.add(new String[] { code, level });
				}
			}
		});
		Map<String, FREFunction> functions = context.getFunctions();
		String streams = "[{\"type\":\"audio\",\"protocol\":\"rtp\",\"encryptionModes\":[\"null\"],"
			+ "\"formats\":[{\"payloadType\":0,\"encodingName\":\"PCMU\",\"clockRate\":8000}]}]";
		functions.get("setStreams").call(context, new FREObject[] { FREObject.newObject(streams) });
		String streamsBack = functions.get("getStreams").call(context, new FREObject[0]).getAsString();
		assertTrue(streamsBack, streamsBack.contains("\"encodingName\":\"PCMU\""));
		functions.get("setCandidateMode").call(context, new FREObject[] { FREObject.newObject(1) });
		assertEquals(1, functions.get("getCandidateMode").call(context, new FREObject[0]).getAsInt());
		functions.get("setCandidateMode").call(context, new FREObject[] { FREObject.newObject(2) });

		functions.get("initializeInternal").call(context, new FREObject[] { FREObject.newObject("initialized") });
		assertEquals("initialized", next(events)[0]);
		functions.get("createInternal").call(context, new FREObject[] { FREObject.newObject("created"), FREObject.newObject("failed") });
		String[] created = next(events);
		while (created[0].equals("onInit") || created[0].equals("onCandidate"))
		{
			created = next(events);
		}
		assertEquals("created", created[0]);
		OfferAnswer offer = OfferAnswer.fromJson(created[1]);
		assertTrue(offer.getSdpMessage(), offer.getSdpMessage().contains("m=audio"));

		functions.get("closeInternal").call(context, new FREObject[] { FREObject.newObject("closed") });
		String[] closed = next(events);
		while (!closed[0].equals("closed"))
		{
			closed = next(events);
		}
		assertEquals("", closed[1]);
		context.dispose();
	}

	private static String[] next(LinkedBlockingQueue<String[]> events) throws InterruptedException
	{
		String[] event = events.poll(10, TimeUnit.SECONDS);
		assertTrue("no status event", event != null);
		return event;
	}
}
