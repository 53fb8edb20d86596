/*
 * Static helpers modelled on .NET string methods; format is a small parser of {n} placeholders
 * used by Log and by the Serializer's error messages.
 */
package fm;

import java.util.ArrayList;

/**
 * String helpers with the semantics of their .NET namesakes.
 */
public class StringExtensions
{
	/**
	 * Joins the strings; a null part counts as empty.
	 */
	public static String concat(String... values)
	{
		StringBuilder builder = new StringBuilder();
		for (String value : values)
		{
			// Null parts are skipped, and concat with no arguments gives an empty string.
			if (value != null)
			{
				builder.append(value);
			}
		}
		return builder.toString();
	}

	/**
	 * Replaces each {n} in the format with the text of args[n]; a null argument becomes empty.
	 * "{{" and "}}" stand for literal braces.
	 */
	public static String format(String format, Object... args)
	{
		StringBuilder builder = new StringBuilder();
		int length = format.length();
		for (int i = 0; i < length; i++)
		{
			char c = format.charAt(i);
			// Double braces are checked before single ones, so "{{0}}" gives the literal text {0}.
			if (c == '{' && i + 1 < length && format.charAt(i + 1) == '{')
			{
				builder.append('{');
				i++;
			}
			else if (c == '}' && i + 1 < length && format.charAt(i + 1) == '}')
			{
				builder.append('}');
				i++;
			}
			else if (c == '{')
			{
				// The placeholder runs to the next closing brace, and its trimmed inside is the
				// index, so "{ 1 }" works; a non-number throws NumberFormatException and an index
				// past args throws ArrayIndexOutOfBoundsException.
				int end = format.indexOf('}', i);
				if (end < 0)
				{
					throw new IllegalArgumentException("Input string was not in a correct format.");
				}
				int index = Integer.parseInt(format.substring(i + 1, end).trim());
				Object arg = args[index];
				if (arg != null)
				{
					builder.append(arg.toString());
				}
				// Jumping to end lets the loop's i++ resume after the brace: format("{0}-{1}",
				// "a", null) gives "a-".
				i = end;
			}
			else
			{
				// A lone closing brace is copied as is.
				builder.append(c);
			}
		}
		return builder.toString();
	}

	/**
	 * Joins the values with the separator between them.
	 */
	public static String join(String separator, String[] values)
	{
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < values.length; i++)
		{
			if (i > 0)
			{
				builder.append(separator);
			}
			// Null values add nothing, but their separators stay: join(",", {"a", null, "b"})
			// gives "a,,b".
			if (values[i] != null)
			{
				builder.append(values[i]);
			}
		}
		return builder.toString();
	}

	/**
	 * Gets the part of the string that starts at startIndex and is length characters long.
	 */
	public static String substring(String value, int startIndex, int length)
	{
		// The third argument is a length, not an end index: substring("hello", 1, 3) gives "ell".
		return value.substring(startIndex, startIndex + length);
	}

	/**
	 * Splits the string at each of the separators; empty parts are kept.
	 */
	public static String[] split(String value, char[] separators)
	{
		ArrayList<String> parts = new ArrayList<String>();
		int start = 0;
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			for (char separator : separators)
			{
				if (c == separator)
				{
					parts.add(value.substring(start, i));
					// Each separator match closes a part, so "a,,b" split on ',' gives a, an empty
					// part and b.
					start = i + 1;
					break;
				}
			}
		}
		// The last part is always added, so an empty string gives one empty part.
		parts.add(value.substring(start));
		return parts.toArray(new String[parts.size()]);
	}

	public static boolean isNullOrEmpty(String value)
	{
		return value == null || value.length() == 0;
	}

	public static int getLength(String value)
	{
		return value.length();
	}

	public static int indexOf(String value, String search)
	{
		return value.indexOf(search);
	}
}
