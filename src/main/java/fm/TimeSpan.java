/*
 * Converts a tick count to milliseconds; 10000 ticks make one millisecond.
 */
package fm;

/**
 * A length of time in 100-nanosecond ticks.
 */
public class TimeSpan
{
	private long _ticks;

	public TimeSpan(long ticks)
	{
		_ticks = ticks;
	}

	public double getTotalMilliseconds()
	{
		return _ticks / 10000.0;
	}
}
