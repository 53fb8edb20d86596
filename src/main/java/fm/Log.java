/*
 * Every call reads _provider once into a local and forwards only when that provider accepts the
 * level, so nothing happens before setProvider is called. The format variants check the level
 * before building the text, so disabled levels cost no formatting, and the placeholders are filled
 * by StringExtensions.format.
 */
package fm;

/**
 * Static logging front; messages go to the provider set with setProvider, or nowhere while none
 * is set. Format methods take C#-style placeholders ({0}, {1}, ...).
 */
public class Log
{
	/**
	 * Static and shared by all threads; each call reads it once, so a concurrent setProvider(null)
	 * cannot strike between the null check and the use.
	 */
	private static LogProvider _provider;

	/**
	 * Sets the provider that receives the log messages.
	 * @param provider The provider, or null to drop messages.
	 */
	public static void setProvider(LogProvider provider)
	{
		_provider = provider;
	}

	private static boolean isEnabled(LogLevel level)
	{
		LogProvider provider = _provider;
		return provider != null && provider.isEnabled(level);
	}

	private static void write(LogLevel level, String message, Exception ex)
	{
		LogProvider provider = _provider;
		if (provider != null && provider.isEnabled(level))
		{
			// A null exception selects the two-argument log overload, so providers never receive a
			// null exception.
			if (ex == null)
			{
				provider.log(level, message);
			}
			else
			{
				provider.log(level, message, ex);
			}
		}
	}

	public static boolean getIsDebugEnabled()
	{
		return isEnabled(LogLevel.Debug);
	}

	public static boolean getIsWarnEnabled()
	{
		return isEnabled(LogLevel.Warn);
	}

	public static void debug(String message)
	{
		write(LogLevel.Debug, message, null);
	}

	public static void debug(String message, Exception ex)
	{
		write(LogLevel.Debug, message, ex);
	}

	public static void debugFormat(String format, String... args)
	{
		if (isEnabled(LogLevel.Debug))
		{
			// The cast hands args over as the placeholder array itself: debugFormat("{0}:{1}",
			// "a", "b") writes "a:b".
			write(LogLevel.Debug, StringExtensions.format(format, (Object[])args), null);
		}
	}

	public static void info(String message)
	{
		write(LogLevel.Info, message, null);
	}

	public static void infoFormat(String format, String... args)
	{
		if (isEnabled(LogLevel.Info))
		{
			write(LogLevel.Info, StringExtensions.format(format, (Object[])args), null);
		}
	}

	public static void warn(String message)
	{
		write(LogLevel.Warn, message, null);
	}

	public static void warnFormat(String format, String... args)
	{
		if (isEnabled(LogLevel.Warn))
		{
			write(LogLevel.Warn, StringExtensions.format(format, (Object[])args), null);
		}
	}

	public static void error(String message, Exception ex)
	{
		// ex may be null here, and then the plain two-argument overload is used.
		write(LogLevel.Error, message, ex);
	}

	public static void errorFormat(String format, String... args)
	{
		if (isEnabled(LogLevel.Error))
		{
			// Unlike error, the format variant never carries an exception.
			write(LogLevel.Error, StringExtensions.format(format, (Object[])args), null);
		}
	}
}
