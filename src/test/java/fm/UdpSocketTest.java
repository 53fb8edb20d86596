/*
 * Tests fm.UdpSocket on loopback with system-chosen ports. The receive test walks both outcomes of
 * receiveAsync. It returns false when nothing is waiting, and later delivers the result through
 * the success or failure callback, then complete. It returns true when a datagram is already
 * queued, and fills the holders instead. The bind test checks that binding to a taken port fails
 * and sets the address-in-use flag.
 */
package fm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class UdpSocketTest
{
	private static UdpSocket bind() throws Exception
	{
		// Port 0 lets the system pick a free port, which the tests read back with getLocalPort.
		UdpSocket socket = new UdpSocket(false);
		assertTrue(socket.bind("127.0.0.1", 0, new BooleanHolder(false)));
		return socket;
	}

	@Test
	public void receiveAsyncCompletesAtOnceOnlyWhenADatagramWaits() throws Exception
	{
		UdpSocket receiver = bind();
		UdpSocket sender = bind();
		final BlockingQueue<Object> events = new ArrayBlockingQueue<Object>(10);
		SingleAction<Object> record = new SingleAction<Object>()
		{
			public void invoke(Object args)
			{
				events.add(args);
			}
		};
		// The same args object and callbacks serve all three receives, and "state" must come back
		// on the success args.
		UdpReceiveArgs receiveArgs = new UdpReceiveArgs("state");
		receiveArgs.setOnSuccess(record);
		receiveArgs.setOnFailure(record);
		receiveArgs.setOnComplete(record);
		// The holders are filled only when receiveAsync completes at once.
		Holder success = new Holder(null), failure = new Holder(null), complete = new Holder(null);

		// nothing waiting: pending, then the callbacks deliver the datagram
		assertFalse(receiver.receiveAsync(receiveArgs, success, failure, complete));
		sender.send(new byte[] { 1, 2 }, "127.0.0.1", receiver.getLocalPort());
		UdpReceiveSuccessArgs received = (UdpReceiveSuccessArgs)events.poll(2, TimeUnit.SECONDS);
		assertArrayEquals(new byte[] { 1, 2 }, received.getBuffer());
		assertEquals(sender.getLocalPort(), received.getRemotePort());
		assertEquals("state", received.getState());
		assertTrue(events.poll(2, TimeUnit.SECONDS) instanceof UdpReceiveCompleteArgs);

		// a datagram waiting: true, result in the holders and no callback
		sender.send(new byte[] { 3 }, "127.0.0.1", receiver.getLocalPort());
		// The pause gives the datagram time to reach the receiver, so the next receive finds it
		// already waiting.
		Thread.sleep(200);
		assertTrue(receiver.receiveAsync(receiveArgs, success, failure, complete));
		assertArrayEquals(new byte[] { 3 }, ((UdpReceiveSuccessArgs)success.getValue()).getBuffer());
		assertNotNull(complete.getValue());
		// No callback within 200 ms shows that the immediate path skipped them.
		assertNull(events.poll(200, TimeUnit.MILLISECONDS));

		// closing ends a pending receive with failure, then complete
		assertFalse(receiver.receiveAsync(receiveArgs, success, failure, complete));
		// Closing with a receive pending must yield failure and then complete, in that order.
		receiver.close();
		assertTrue(events.poll(2, TimeUnit.SECONDS) instanceof UdpReceiveFailureArgs);
		assertTrue(events.poll(2, TimeUnit.SECONDS) instanceof UdpReceiveCompleteArgs);
		sender.close();
	}

	@Test
	public void bindReportsPortInUse() throws Exception
	{
		UdpSocket first = bind();
		BooleanHolder addressInUse = new BooleanHolder(false);
		// A second socket on the same port: bind returns false and sets the holder to true.
		assertFalse(new UdpSocket(false).bind("127.0.0.1", first.getLocalPort(), addressInUse));
		assertTrue(addressInUse.getValue());
		first.close();
	}
}
