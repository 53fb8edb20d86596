/*
 * Unit checks for small fm helpers. They cover the .NET-style string functions, a halt(0) call
 * that must return, and TimeoutTimer.stop, which must succeed once and fail after a second stop or
 * after the timer has fired.
 */
package fm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CoreTest
{
	@Test
	public void stringExtensionsFollowDotNet()
	{
		// substring takes a length: fm.icelink.Serializer strips both brackets with (1, length - 2)
		assertEquals("a,b", StringExtensions.substring("[a,b]", 1, 3));
		// Doubled braces become literal braces, and a null argument formats as empty, which leaves
		// the trailing space.
		assertEquals("x 1 {y} ", StringExtensions.format("x {0} {{y}} {1}", 1, null));
		// Every separator splits, so the two adjacent commas give an empty entry and the trailing
		// newline gives an empty last entry.
		assertArrayEquals(new String[] { "a", "", "b", "" }, StringExtensions.split("a,,b\n", new char[] { ',', '\n' }));
		assertEquals("ab", StringExtensions.concat("a", null, "b"));
	}

	@Test(timeout = 2000)
	public void haltZeroDoesNotWait()
	{
		ManagedCondition condition = new ManagedCondition();
		// The condition's monitor is held during halt. The 2-second test timeout fails the test if
		// halt(0) blocks.
		synchronized (condition)
		{
			condition.halt(0);
		}
	}

	@Test
	public void timeoutTimerStopsOnlyOnce() throws Exception
	{
		final int[] fired = new int[1];
		SingleAction<Object> callback = new SingleAction<Object>()
		{
			public void invoke(Object state)
			{
				fired[0]++;
			}
		};
		TimeoutTimer stopped = new TimeoutTimer(callback, null);
		stopped.start(200);
		assertTrue(stopped.stop());
		assertFalse(stopped.stop());

		TimeoutTimer expired = new TimeoutTimer(callback, null);
		expired.start(10);
		Thread.sleep(300);
		// The 10 ms timer has fired by now, so stop returns false, and the callback ran exactly
		// once across both timers.
		assertFalse(expired.stop());
		assertEquals(1, fired[0]);
	}
}
