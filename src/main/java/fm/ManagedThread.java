/*
 * Wraps one Thread whose run invokes the loop action once with this wrapper; the action does its
 * own looping and may call loopBegin, loopEnd and sleep. setIsBackground must come before start,
 * since setDaemon on a started thread throws IllegalThreadStateException, and start works only
 * once.
 */
package fm;

/**
 * A thread that runs a loop action, handing itself to the action.
 */
public class ManagedThread
{
	private Thread _thread;

	/**
	 * Creates the thread; start runs it.
	 * @param loop Action invoked once on the new thread with this object.
	 */
	public ManagedThread(final SingleAction<ManagedThread> loop)
	{
		_thread = new Thread(new Runnable()
		{
			public void run()
			{
				loop.invoke(ManagedThread.this);
			}
		});
	}

	/**
	 * Sets whether the thread lets the program end while it runs.
	 */
	public void setIsBackground(boolean value)
	{
		_thread.setDaemon(value);
	}

	public void start()
	{
		_thread.start();
	}

	/**
	 * Called at the start of each pass of the loop; nothing to do on this platform.
	 */
	public void loopBegin()
	{
	}

	/**
	 * Called at the end of each pass of the loop; nothing to do on this platform.
	 */
	public void loopEnd()
	{
	}

	/**
	 * Pauses the current thread.
	 * @param milliseconds Time to pause.
	 */
	public static void sleep(int milliseconds)
	{
		try
		{
			// An interrupt ends the pause early; the flag is set again so the loop can still see
			// it.
			Thread.sleep(milliseconds);
		}
		catch (InterruptedException ex)
		{
			Thread.currentThread().interrupt();
		}
	}
}
