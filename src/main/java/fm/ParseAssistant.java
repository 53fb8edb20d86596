/*
 * Long.parseLong: text such as "12a" or a value past the long range throws NumberFormatException.
 */
package fm;

/**
 * Parse helpers.
 */
public class ParseAssistant
{
	public static long parseLongValue(String value)
	{
		return Long.parseLong(value);
	}
}
