/*
 * Builds UTC dates from fields, and turns a Date into ticks by scaling its Unix milliseconds and
 * adding the epoch offset.
 */
package fm;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date helpers; ticks are 100-nanosecond intervals since 0001-01-01 00:00:00 UTC.
 */
public class DateExtensions
{
	// ticks between 0001-01-01 and 1970-01-01
	private static final long UNIX_EPOCH_TICKS = 621355968000000000L;

	/**
	 * Creates a UTC date.
	 * @param year Year.
	 * @param month Month, 1 to 12.
	 * @param day Day of the month.
	 * @param hour Hour, 0 to 23.
	 * @param minute Minute.
	 * @param second Second.
	 */
	public static Date createDate(int year, int month, int day, int hour, int minute, int second)
	{
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// Drops the current time, milliseconds included, that getInstance filled in, so only the
		// given fields count.
		calendar.clear();
		// Calendar counts months from 0, hence month - 1; out-of-range fields roll over under the
		// default lenient calendar.
		calendar.set(year, month - 1, day, hour, minute, second);
		return calendar.getTime();
	}

	public static Date getUtcNow()
	{
		return new Date();
	}

	public static long getTicks(Date date)
	{
		// One millisecond is 10000 ticks, so 1970-01-01 00:00:00 UTC (getTime 0) gives exactly
		// UNIX_EPOCH_TICKS.
		return date.getTime() * 10000L + UNIX_EPOCH_TICKS;
	}
}
