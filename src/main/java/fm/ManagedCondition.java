/*
 * Thin wrapper over this object's monitor: halt calls wait and pulse calls notify, so both throw
 * IllegalMonitorStateException outside synchronized (condition). An interrupt ends a wait like a
 * pulse but sets the interrupt flag again, and wait may also wake spuriously, so callers should
 * recheck their own state in a loop.
 */
package fm;

/**
 * A condition to wait on and signal; the caller holds its monitor (synchronized on it) around
 * halt and pulse.
 */
public class ManagedCondition
{
	/**
	 * Waits until pulsed.
	 */
	public void halt()
	{
		try
		{
			wait();
		}
		catch (InterruptedException ex)
		{
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Waits until pulsed or until the time has passed; zero or less does not wait.
	 * @param timeout Milliseconds to wait at most.
	 */
	public void halt(int timeout)
	{
		// Checked first because wait(0) would wait with no time limit and a negative value would
		// throw.
		if (timeout <= 0)
		{
			return;
		}
		try
		{
			wait(timeout);
		}
		catch (InterruptedException ex)
		{
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Wakes one waiting thread.
	 */
	public void pulse()
	{
		notify();
	}
}
