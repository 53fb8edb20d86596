/*
 * Runs a callback once after a delay unless stop wins first. The _done flag, guarded by _lock,
 * decides whether the timer task or stop claims the timer; whichever loses does nothing.
 */
package fm;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A one-shot timer: the callback runs with the state once the timeout passes, unless stop comes
 * first.
 */
public class TimeoutTimer
{
	private SingleAction _callback;
	private Object _state;
	private Timer _timer;
	private boolean _done;
	private Object _lock = new Object();

	/**
	 * @param callback Invoked with the state when the timer fires.
	 * @param state State handed to the callback.
	 */
	public TimeoutTimer(SingleAction callback, Object state)
	{
		_callback = callback;
		_state = state;
	}

	/**
	 * Starts the countdown.
	 * @param timeout Milliseconds until the callback runs.
	 */
	public void start(int timeout)
	{
		synchronized (_lock)
		{
			// A daemon Timer, so a pending timeout does not keep the JVM running.
			_timer = new Timer(true);
			_timer.schedule(new TimerTask()
			{
				public void run()
				{
					synchronized (_lock)
					{
						if (_done)
						{
							return;
						}
						_done = true;
						_timer.cancel();
					}
					// Invoked after the lock is released, so a slow callback does not block
					// threads calling stop.
					_callback.invoke(_state);
				}
			}, timeout);
		}
	}

	/**
	 * Stops the countdown.
	 * @return True if this call stopped the timer before it fired; false if it had fired or was
	 * stopped already.
	 */
	public boolean stop()
	{
		synchronized (_lock)
		{
			if (_done)
			{
				return false;
			}
			_done = true;
			if (_timer != null)
			{
				_timer.cancel();
			}
			return true;
		}
	}
}
