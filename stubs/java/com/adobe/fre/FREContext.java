// Stand-in for the Adobe AIR runtime API (com.adobe.fre): the native side of an extension context.
package com.adobe.fre;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * An extension context: it names its functions and sends status events to the app. Here the
 * host's part is played by the status event handler (printing to the console until one is set);
 * events are delivered in order on one background thread, as the runtime delivers them later on
 * the app's thread.
 */
public abstract class FREContext
{
	/**
	 * Receives the status events of a context (the app's side of the runtime).
	 */
	public interface StatusEventHandler
	{
		void statusEvent(String code, String level);
	}

	private volatile StatusEventHandler _statusEventHandler;
	private ExecutorService _dispatcher = Executors.newSingleThreadExecutor(new ThreadFactory()
	{
		public Thread newThread(Runnable runnable)
		{
			Thread thread = new Thread(runnable);
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * Gets the functions of this context by name.
	 */
	public abstract Map<String, FREFunction> getFunctions();

	/**
	 * Called when the app is done with this context.
	 */
	public abstract void dispose();

	/**
	 * Sends a status event to the app.
	 * @param code Event code.
	 * @param level Event level (free text).
	 */
	public void dispatchStatusEventAsync(final String code, final String level)
	{
		_dispatcher.execute(new Runnable()
		{
			public void run()
			{
				StatusEventHandler handler = _statusEventHandler;
				if (handler == null)
				{
					System.out.println("status event " + code + ": " + level);
				}
				else
				{
					handler.statusEvent(code, level);
				}
			}
		});
	}

	/**
	 * Sets who gets the status events (the host's part; not part of the runtime's API).
	 */
	public void setStatusEventHandler(StatusEventHandler handler)
	{
		_statusEventHandler = handler;
	}
}
