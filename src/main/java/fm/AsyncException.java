/*
 * Lets code that catches an exception from an event handler report it without unwinding its own
 * thread: asyncThrow starts a thread that throws a RuntimeException with the original as its
 * cause.
 */
package fm;

/**
 * Rethrows exceptions from event handlers away from the thread that raised the event.
 */
public class AsyncException
{
	/**
	 * Throws the exception on a new thread, so it reaches that thread's uncaught exception
	 * handler while the caller goes on.
	 * @param exception The exception.
	 * @param source Where the exception was caught.
	 */
	public static void asyncThrow(final Exception exception, final String source)
	{
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				throw new RuntimeException(StringExtensions.concat("Unhandled exception in ", source, "."), exception);
			}
		});
		// A daemon, so this thread never keeps the program alive; a null source just leaves that
		// part of the message empty, since concat skips nulls.
		thread.setDaemon(true);
		thread.start();
	}
}
