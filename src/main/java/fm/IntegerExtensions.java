/*
 * A null value throws NullPointerException; otherwise gives the plain decimal text.
 */
package fm;

/**
 * Integer helpers.
 */
public class IntegerExtensions
{
	/**
	 * Gets the decimal text of the value.
	 */
	public static String toString(Integer value)
	{
		return value.toString();
	}
}
