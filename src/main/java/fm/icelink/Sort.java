/*
 * Sorts an ArrayList in place with quicksort, using a comparison callback whose result is tested
 * against CompareResult.Negative. Each range is split around its middle element by moving smaller
 * items to the front, and then both sides are sorted recursively. Equal items do not keep their
 * original order.
 */
package fm.icelink;

import fm.ArrayListExtensions;
import fm.DoubleFunction;
import fm.Global;

import java.util.ArrayList;

/**
 * Quick sorting algorithm incorporated for ArrayList sorting.
 */
public class Sort
{
	private static int partition(ArrayList array, int left, int right, int pivotIndex, DoubleFunction comparison)
	{
		// The pivot value is saved before it is swapped to the right end, which keeps it out of
		// the scan below.
		Object pivotValue = (Object)ArrayListExtensions.getItem(array).get(pivotIndex);
		swap(array, pivotIndex, right); // Move pivot to end.

		int storeIndex = left;
		for (int i = left; i < right; i++) // left ≤ i < right
		{
			Object result = comparison.invoke(ArrayListExtensions.getItem(array).get(i), pivotValue);
			// Only items that compare Negative to the pivot move left, so items equal to the pivot
			// stay on its right.
			if (Global.equals(result, CompareResult.Negative))
			{
				swap(array, i, storeIndex);
				storeIndex++;
			}
		}

		swap(array, storeIndex, right); // Move pivot to its final place
		// For example, with [3, 1, 2] and pivot 1: only nothing compares below 1, so storeIndex
		// stays 0 and the pivot lands at index 0.
		return storeIndex;
	}

	/**
	 * Sort an ArrayList using the Quick Sort algorithm.
	 */
	public static void quickSort(ArrayList list, DoubleFunction comparison)
	{
		// For an empty or one-item list, right is at most left, so nothing happens.
		Sort.quickSort(list, 0, ArrayListExtensions.getCount(list) - 1, comparison);
	}
	private static void quickSort(ArrayList array, int left, int right, DoubleFunction comparison)
	{
		if (left < right)
		{
			// Middle pivot: for left 2 and right 7, the pivot is index 4.
			int pivotIndex = left + (int)((right - left) / 2);
			int newPivot = partition(array, left, right, pivotIndex, comparison);
			quickSort(array, left, newPivot - 1, comparison);
			quickSort(array, newPivot + 1, right, comparison);
		}
	}
	private static void swap(ArrayList array, int index1, int index2)
	{
		Object temp = ArrayListExtensions.getItem(array).get(index1);
		ArrayListExtensions.getItem(array).set(index1, ArrayListExtensions.getItem(array).get(index2));
		ArrayListExtensions.getItem(array).set(index2, temp);
	}
}
