/*
 * Each constant carries a fixed number that orders severity; LogProvider.isEnabled compares these
 * numbers, and getByAssignedValue maps a number back through a lookup built once when the enum
 * loads.
 */
package fm;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Severity of a log message; a provider writes the messages at or above its level.
 */
public enum LogLevel {

	/** Details for finding faults. */
	Debug(1),
	/** Notable events. */
	Info(2),
	/** Something went wrong but work goes on. */
	Warn(3),
	/** Something failed. */
	Error(4);

	private final int value;

	/**
	 * Raw map from the autoboxed assigned value to its constant; for example 3 maps to Warn.
	 */
	private static final Map lookup;
	static {
		lookup = new HashMap();
		for (LogLevel level : EnumSet.allOf(LogLevel.class)) {
			lookup.put(level.getAssignedValue(), level);
		}
	}

	private LogLevel(int value)
	{
		this.value = value;
	}

	public int getAssignedValue()
	{
		return value;
	}

	public static LogLevel getByAssignedValue(int assignedValue) {
		// Returns null for a value no constant has.
		return (LogLevel)lookup.get(assignedValue);
	}
}
