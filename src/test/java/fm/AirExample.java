/*
 * Runs two link contexts from one extension end to end in a single main method. Each context gets
 * the same audio streams, an empty server list and initialization. Then A's offer is accepted by
 * B, B's answer is accepted by A, and both wait for onUp. One RTP packet goes from A to B and both
 * contexts close. Each App queues its context's non-log status events, and every call that names
 * an event code is followed by an await for that code.
 */
package fm;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.icelink.RTPPacket;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plays the AIR runtime's part for the link extension: it loads the extension through
 * fm.AdobeExtension, gets two contexts (two links), calls their functions the way the app's
 * ActionScript side would (streams, initialize, offer, answer, RTP, close) and prints the status
 * events they dispatch ("log" events only in short).
 */
public class AirExample
{
	/**
	 * One audio stream over RTP with a single PCMU format; the same text is given to both
	 * contexts.
	 */
	static final String STREAMS = "[{\"type\":\"audio\",\"protocol\":\"rtp\",\"encryptionModes\":[\"null\"],"
		+ "\"formats\":[{\"payloadType\":0,\"encodingName\":\"PCMU\",\"clockRate\":8000}]}]";

	/**
	 * One context as the app sees it: its functions, and the status events it dispatched.
	 */
	static class App implements FREContext.StatusEventHandler
	{
		final String name;
		final FREContext context;
		final Map<String, FREFunction> functions;
		/**
		 * Events are added by the status handler and drained by await, so a thread-safe blocking
		 * queue is used.
		 */
		final LinkedBlockingQueue<String[]> events = new LinkedBlockingQueue<String[]>();

		App(String name, FREContext context)
		{
			this.name = name;
			this.context = context;
			this.functions = context.getFunctions();
			context.setStatusEventHandler(this);
		}

		public void statusEvent(String code, String level)
		{
			// Only log text is cut to 100 characters plus "..."; other codes print in full.
			String text = code.equals("log") && level.length() > 100 ? level.substring(0, 100) + "..." : level;
			System.out.println(name + " <- " + code + ": " + text);
			// log and writeLine events are printed but never queued, so await can never match
			// them.
			if (!code.equals("log") && !code.equals("writeLine"))
			{
				events.add(new String[] { code, level });
			}
		}

		FREObject call(String function, FREObject... args)
		{
			System.out.println(name + " -> " + function);
			// A name with no registered function gives a null lookup and a NullPointerException.
			return functions.get(function).call(context, args);
		}

		/** Waits for the next event with this code (others are kept) and returns its text. */
		String await(String code) throws Exception
		{
			// A 15-second deadline checked between polls of up to 100 ms, so a missing event is
			// reported at most about 100 ms late.
			long end = System.currentTimeMillis() + 15000;
			while (System.currentTimeMillis() < end)
			{
				String[] event = events.poll(100, TimeUnit.MILLISECONDS);
				if (event != null && event[0].equals(code))
				{
					return event[1];
				}
				// Any code ending in Failed, such as offerFailed or acceptFailed, ends the wait
				// with an exception that carries its text.
				if (event != null && (event[0].endsWith("Failed")))
				{
					throw new Exception(name + ": " + event[0] + " " + event[1]);
				}
			}
			throw new Exception(name + ": no " + code + " event");
		}
	}

	static FREObject text(String value)
	{
		return FREObject.newObject(value);
	}

	public static void main(String[] args) throws Exception
	{
		AdobeExtension extension = new AdobeExtension();
		extension.initialize();
		App a = new App("A", extension.createContext(null));
		App b = new App("B", extension.createContext(null));

		for (App app : new App[] { a, b })
		{
			app.call("setStreams", text(STREAMS));
			// An empty array, so no server addresses are set.
			FREArray servers = FREArray.newArray(0);
			app.call("setServerAddresses", servers);
			// The string argument is the event code the context dispatches when it is done, which
			// await then looks for.
			app.call("initializeInternal", text("initialized"));
			app.await("initialized");
		}

		// createInternal takes a success code and a failure code; the offer text comes back as the
		// success event's level.
		a.call("createInternal", text("offerCreated"), text("offerFailed"));
		String offer = a.await("offerCreated");
		// B accepts A's offer before creating its answer. A accepts that answer, and only then are
		// the onUp events awaited.
		b.call("acceptInternal", text(offer), text("offerAccepted"), text("acceptFailed"));
		b.await("offerAccepted");
		b.call("createInternal", text("answerCreated"), text("answerFailed"));
		String answer = b.await("answerCreated");
		a.call("acceptInternal", text(answer), text("answerAccepted"), text("acceptFailed"));
		a.await("answerAccepted");
		a.await("onUp");
		b.await("onUp");

		RTPPacket packet = new RTPPacket(new byte[] { 1, 2, 3, 4 });
		// A distinctive sequence number lets B's printout show that this packet arrived.
		packet.setSequenceNumber(4711);
		FREObject sent = a.call("sendRTPInternal", FREByteArray.newByteArray(packet.getBytes()), FREObject.newObject(0), FREObject.newObject(0));
		System.out.println("A sendRTPInternal returned " + sent.getAsInt());
		b.await("onReceiveRTP");
		// receiveRTP returns an array with the packet bytes at index 0 and a stream number at
		// index 1.
		FREArray received = (FREArray)b.call("receiveRTP");
		FREByteArray bytes = (FREByteArray)received.getObjectAt(0);
		byte[] data = new byte[(int)bytes.getLength()];
		// Copies the bytes out of the buffer before RTPPacket parses them.
		ByteBuffer buffer = bytes.getBytes();
		buffer.get(data);
		System.out.println("B received RTP sequence number " + RTPPacket.parseBytes(data).getSequenceNumber()
			+ " on stream " + received.getObjectAt(1).getAsInt());

		a.call("closeInternal", text("closed"));
		a.await("closed");
		b.call("closeInternal", text("closed"));
		b.await("closed");
		// Both contexts are disposed before the extension itself.
		a.context.dispose();
		b.context.dispose();
		extension.dispose();
		System.out.println("done");
	}
}
