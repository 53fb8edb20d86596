package fm;

/**
 * Long helpers.
 */
public class LongExtensions
{
	/**
	 * Gets the decimal text of the value.
	 */
	public static String toString(Long value)
	{
		return value.toString();
	}
}
