/*
 * Subclasses implement the two log overloads and writeLine; the base keeps only the threshold,
 * which starts at Info, so Debug messages are dropped until setLevel(LogLevel.Debug).
 */
package fm;

/**
 * Base of the log writers that Log hands its messages to.
 */
public abstract class LogProvider
{
	private LogLevel _level = LogLevel.Info;

	/**
	 * Sets the lowest level this provider writes.
	 */
	public void setLevel(LogLevel value)
	{
		_level = value;
	}

	/**
	 * Gets whether messages of the given level are written.
	 */
	boolean isEnabled(LogLevel level)
	{
		// Package-private so Log can ask it; with the level at Info (2), Warn (3) passes and Debug
		// (1) does not.
		return level.getAssignedValue() >= _level.getAssignedValue();
	}

	/**
	 * Writes a message.
	 * @param level Level of the message.
	 * @param message Message text.
	 */
	protected abstract void log(LogLevel level, String message);

	/**
	 * Writes a message with the exception that caused it.
	 * @param level Level of the message.
	 * @param message Message text.
	 * @param ex The exception.
	 */
	protected abstract void log(LogLevel level, String message, Exception ex);

	/**
	 * Writes a line of text as it is.
	 * @param value Text to write.
	 */
	public abstract void writeLine(String value);
}
