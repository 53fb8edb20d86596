/*
 * Thin wrappers that give ArrayList operations .NET-style names.
 */
package fm;

import java.util.ArrayList;

/**
 * ArrayList helpers.
 */
public class ArrayListExtensions
{
	/**
	 * Obtain the actual list.
	 */
	public static <T> ArrayList<T> getItem(ArrayList<T> list)
	{
		// Returns the same list, not a copy.
		return list;
	}

	public static int getCount(ArrayList list)
	{
		return list.size();
	}

	/**
	 * Adds each of the values at the end of the list.
	 */
	public static <T> void addRange(ArrayList<T> list, T[] values)
	{
		for (T value : values)
		{
			list.add(value);
		}
	}

	public static void removeAt(ArrayList list, int index)
	{
		// The int parameter selects remove by position, shifting later elements down; an index
		// outside 0 to size - 1 throws IndexOutOfBoundsException.
		list.remove(index);
	}
}
