/*
 * Writes JSON by hand: the scalar serializers produce text, and serializeObject asks a
 * SerializeCallback to fill an ordered name-to-raw-JSON map that it wraps in braces. Reading goes
 * the other way through Reader, a cursor over the text: readObject calls the creator, then cuts
 * each member's name and raw value with readValue and passes them to the DeserializeCallback,
 * which may in turn call deserializeString, deserializeInteger or a nested deserializeObject on
 * that value. Malformed input throws IllegalArgumentException.
 */
package fm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A generic JSON reader and writer. Objects are read and written member by member through
 * callbacks; member values (strings, numbers, nested objects and arrays) are handed over as raw
 * JSON text.
 */
public class Serializer
{
	/**
	 * Writes a string as JSON, with quotes and escapes; null gives "null".
	 */
	public static String serializeString(String value)
	{
		if (value == null)
		{
			return "null";
		}
		StringBuilder builder = new StringBuilder(value.length() + 2);
		builder.append('"');
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			// Example: the text a"b followed by a newline becomes "a\"b\n", quotes included.
			switch (c)
			{
				case '"': builder.append("\\\""); break;
				case '\\': builder.append("\\\\"); break;
				case '\b': builder.append("\\b"); break;
				case '\f': builder.append("\\f"); break;
				case '\n': builder.append("\\n"); break;
				case '\r': builder.append("\\r"); break;
				case '\t': builder.append("\\t"); break;
				default:
					if (c < 0x20)
					{
						builder.append(String.format("\\u%04x", (int)c));
					}
					else
					{
						builder.append(c);
					}
					break;
			}
		}
		builder.append('"');
		return builder.toString();
	}

	/**
	 * Reads a JSON string; "null" (or null) gives null. Text without quotes is returned as it is.
	 */
	public static String deserializeString(String json)
	{
		if (json == null)
		{
			return null;
		}
		// Trimmed first, so surrounding whitespace never reaches the result, also for unquoted
		// text: a raw value of 12 comes back as "12".
		json = json.trim();
		if (json.equals("null"))
		{
			return null;
		}
		if (json.length() < 2 || json.charAt(0) != '"' || json.charAt(json.length() - 1) != '"')
		{
			return json;
		}
		StringBuilder builder = new StringBuilder(json.length());
		for (int i = 1; i < json.length() - 1; i++)
		{
			char c = json.charAt(i);
			if (c != '\\')
			{
				builder.append(c);
				continue;
			}
			// The char after a backslash is read at ++i; quote, backslash and slash escapes fall
			// to default and append that char itself.
			c = json.charAt(++i);
			switch (c)
			{
				case 'b': builder.append('\b'); break;
				case 'f': builder.append('\f'); break;
				case 'n': builder.append('\n'); break;
				case 'r': builder.append('\r'); break;
				case 't': builder.append('\t'); break;
				case 'u':
					builder.append((char)Integer.parseInt(json.substring(i + 1, i + 5), 16));
					i += 4;
					break;
				default: builder.append(c); break;
			}
		}
		return builder.toString();
	}

	/**
	 * Writes true, false, or null when there is no value.
	 */
	public static String serializeBoolean(NullableBoolean value)
	{
		if (value == null || !value.getHasValue())
		{
			return "null";
		}
		return value.getValue() ? "true" : "false";
	}

	/**
	 * Reads true or false; anything else gives no value.
	 */
	public static NullableBoolean deserializeBoolean(String json)
	{
		// Only exact lowercase true or false after trimming count; "True", "1" or null give an
		// instance whose getHasValue is false.
		String value = json == null ? "" : json.trim();
		if (value.equals("true"))
		{
			return new NullableBoolean(true);
		}
		if (value.equals("false"))
		{
			return new NullableBoolean(false);
		}
		return new NullableBoolean();
	}

	/**
	 * Writes the number, or null when there is no value.
	 */
	public static String serializeInteger(NullableInteger value)
	{
		if (value == null || !value.getHasValue())
		{
			return "null";
		}
		return Integer.toString(value.getValue());
	}

	/**
	 * Reads a whole number; null or anything else gives no value.
	 */
	public static NullableInteger deserializeInteger(String json)
	{
		try
		{
			// A null json throws NullPointerException inside the try, and text like 1.5 or values
			// past the int range throw NumberFormatException, so all of these end as no value.
			return new NullableInteger(Integer.parseInt(json.trim()));
		}
		catch (Exception ex)
		{
			return new NullableInteger();
		}
	}

	/**
	 * Writes an object as a JSON object; the callback puts the members in. Null gives "null".
	 */
	public static <T> String serializeObject(T value, SerializeCallback<T> callback)
	{
		if (value == null)
		{
			return "null";
		}
		// LinkedHashMap keeps the order in which the callback put the members, so output order is
		// insertion order; a repeated name keeps its first position with its last value.
		HashMap<String, String> members = new LinkedHashMap<String, String>();
		callback.invoke(value, members);
		StringBuilder builder = new StringBuilder();
		builder.append('{');
		for (Map.Entry<String, String> member : members.entrySet())
		{
			// A length above 1 means a member already follows the opening brace, so a comma is
			// needed.
			if (builder.length() > 1)
			{
				builder.append(',');
			}
			builder.append(serializeString(member.getKey()));
			builder.append(':');
			// Values are raw JSON and go in unchanged, so the callback must already have
			// serialized them, for example with serializeString; a null value writes null.
			builder.append(member.getValue() == null ? "null" : member.getValue());
		}
		builder.append('}');
		return builder.toString();
	}

	/**
	 * Writes an array of objects as a JSON array. Null gives "null".
	 */
	public static <T> String serializeObjectArray(T[] values, SerializeCallback<T> callback)
	{
		if (values == null)
		{
			return "null";
		}
		StringBuilder builder = new StringBuilder();
		builder.append('[');
		for (int i = 0; i < values.length; i++)
		{
			if (i > 0)
			{
				builder.append(',');
			}
			// A null element writes null, since serializeObject handles that case.
			builder.append(serializeObject(values[i], callback));
		}
		builder.append(']');
		return builder.toString();
	}

	/**
	 * Same as serializeObjectArray.
	 */
	public static <T> String serializeObjectArrayFast(T[] values, SerializeCallback<T> callback)
	{
		return serializeObjectArray(values, callback);
	}

	/**
	 * Reads a JSON object: the creator makes the instance, then the callback gets each member.
	 * "null" (or null) gives null.
	 */
	public static <T> T deserializeObject(String json, EmptyFunction<T> creator, DeserializeCallback<T> callback)
	{
		if (json == null || json.trim().equals("null"))
		{
			return null;
		}
		// Only the first object in the text is read; the callback gets its members one by one.
		return new Reader(json).readObject(creator, callback);
	}

	/**
	 * Reads a JSON array of objects. "null" (or null) gives null.
	 */
	public static <T> ArrayList<T> deserializeObjectArray(String json, EmptyFunction<T> creator, DeserializeCallback<T> callback)
	{
		if (json == null || json.trim().equals("null"))
		{
			return null;
		}
		Reader reader = new Reader(json);
		ArrayList<T> list = new ArrayList<T>();
		// "[]" gives an empty list, and "[{...}, null]" gives two entries, the second null.
		reader.expect('[');
		if (!reader.skipIf(']'))
		{
			do
			{
				list.add(reader.readObject(creator, callback));
			}
			while (reader.skipIf(','));
			reader.expect(']');
		}
		return list;
	}

	/**
	 * Same as deserializeObjectArray.
	 */
	public static <T> ArrayList<T> deserializeObjectArrayFast(String json, EmptyFunction<T> creator, DeserializeCallback<T> callback)
	{
		return deserializeObjectArray(json, creator, callback);
	}

	/**
	 * Walks JSON text, cutting out member names and raw values.
	 */
	static class Reader
	{
		private String _json;
		/**
		 * Position of the next unread char; every read advances it, so the calls must follow the
		 * order of the text.
		 */
		private int _index;

		Reader(String json)
		{
			_json = json;
		}

		private void skipWhitespace()
		{
			while (_index < _json.length() && Character.isWhitespace(_json.charAt(_index)))
			{
				_index++;
			}
		}

		/**
		 * Consumes c only on a match, after skipping whitespace; otherwise the index stays on the
		 * first non-space char.
		 */
		boolean skipIf(char c)
		{
			skipWhitespace();
			if (_index < _json.length() && _json.charAt(_index) == c)
			{
				_index++;
				return true;
			}
			return false;
		}

		void expect(char c)
		{
			if (!skipIf(c))
			{
				throw new IllegalArgumentException(StringExtensions.format("Invalid JSON: expected '{0}' at {1}.", c, _index));
			}
		}

		<T> T readObject(EmptyFunction<T> creator, DeserializeCallback<T> callback)
		{
			skipWhitespace();
			// A literal null yields null without calling the creator or the callback.
			if (_json.startsWith("null", _index))
			{
				_index += 4;
				return null;
			}
			// The instance is made before the brace is checked; if the creator returns null,
			// members are still read and skipped so the cursor ends after the object.
			T instance = creator.invoke();
			expect('{');
			if (skipIf('}'))
			{
				return instance;
			}
			do
			{
				// Names go through deserializeString, so the callback sees them without quotes or
				// escapes.
				String name = deserializeString(readValue());
				expect(':');
				String value = readValue();
				if (instance != null)
				{
					callback.invoke(instance, name, value);
				}
			}
			while (skipIf(','));
			expect('}');
			return instance;
		}

		/**
		 * Cuts out the next value (string, number, literal, object or array) as raw text.
		 */
		String readValue()
		{
			skipWhitespace();
			int start = _index;
			// Depth counts open braces and brackets and inString marks being inside a string, so
			// commas, colons and closers nested in a value or inside a string do not end it.
			// Example: from "a":[1,{"b":2}], the first call returns "a" with its quotes and, after
			// expect(':'), the next returns [1,{"b":2}].
			int depth = 0;
			boolean inString = false;
			while (_index < _json.length())
			{
				char c = _json.charAt(_index);
				if (inString)
				{
					if (c == '\\')
					{
						// Skips the escaped char so an escaped quote does not end the string.
						_index++;
					}
					else if (c == '"')
					{
						inString = false;
						if (depth == 0)
						{
							_index++;
							break;
						}
					}
				}
				else if (c == '"')
				{
					inString = true;
				}
				else if (c == '{' || c == '[')
				{
					depth++;
				}
				else if (c == '}' || c == ']')
				{
					if (depth == 0)
					{
						// A closer at depth 0 belongs to the enclosing object or array, so it is
						// left for the caller's expect.
						break;
					}
					depth--;
					if (depth == 0)
					{
						// The closing bracket of the value itself is consumed and ends the value.
						_index++;
						break;
					}
				}
				else if (c == ',' || c == ':')
				{
					if (depth == 0)
					{
						break;
					}
				}
				_index++;
			}
			// An unclosed string or bracket, or nothing before a delimiter as in {"a":,}, is an
			// error.
			if (inString || depth > 0 || start == _index)
			{
				throw new IllegalArgumentException(StringExtensions.format("Invalid JSON: bad value at {0}.", start));
			}
			// The trim drops whitespace between an unquoted value such as 12 and the delimiter
			// after it.
			return _json.substring(start, _index).trim();
		}
	}
}
