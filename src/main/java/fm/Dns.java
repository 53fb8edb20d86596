/*
 * Wraps InetAddress.getAllByName on a new daemon thread, so resolve returns at once and the
 * callback runs later on that thread, not on the caller's.
 */
package fm;

import java.net.InetAddress;

/**
 * Host name resolution.
 */
public class Dns
{
	/**
	 * Resolves a host name on a background thread. The callback always runs once, with the
	 * resolved IP addresses, or with an empty array when the name is null or cannot be resolved.
	 * @param hostName Host name or IP address text.
	 * @param callback Invoked with (String[] addresses, Object state).
	 * @param state State handed back to the callback.
	 */
	public static void resolve(final String hostName, final DoubleAction callback, final Object state)
	{
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				String[] addresses;
				try
				{
					InetAddress[] resolved = InetAddress.getAllByName(hostName);
					addresses = new String[resolved.length];
					for (int i = 0; i < resolved.length; i++)
					{
						// Each address becomes its numeric text form, in the order the resolver
						// returned them.
						addresses[i] = resolved[i].getHostAddress();
					}
				}
				catch (Exception ex)
				{
					// Any lookup failure is turned into an empty array, which is how the callback
					// learns that resolution failed.
					addresses = new String[0];
				}
				// An exception thrown by the callback is not caught here and ends only this
				// background thread.
				callback.invoke(addresses, state);
			}
		});
		thread.setDaemon(true);
		thread.start();
	}
}
