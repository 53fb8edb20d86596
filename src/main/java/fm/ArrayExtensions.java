/*
 * Length of an array of any of three element kinds; a null array throws NullPointerException.
 */
package fm;

/**
 * Array helpers.
 */
public class ArrayExtensions
{
	public static int getLength(Object[] array)
	{
		return array.length;
	}

	public static int getLength(boolean[] array)
	{
		return array.length;
	}

	public static int getLength(byte[] array)
	{
		return array.length;
	}
}
