/*
 * Keeps untyped items in a list that stays sorted because each insert places its item by a
 * caller-supplied comparer, so removal always takes the front item. The same comparer decides what
 * counts as a duplicate in exists, so equality there means equal priority, not the same object.
 */
package fm.icelink;

import fm.DoubleFunction;

import java.util.ArrayList;

/**
 * A queue that hands out its items lowest first, as ordered by a comparer that returns a
 * CompareResult for two items. Items that compare Equal leave in the order they came.
 */
class PriorityQueue
{
	private DoubleFunction _comparer;
	private ArrayList _items = new ArrayList();

	/**
	 * @param comparer Returns Negative when the first item goes before the second, Positive when
	 * after, Equal when they tie.
	 */
	public PriorityQueue(DoubleFunction comparer)
	{
		_comparer = comparer;
	}

	private CompareResult compare(Object item1, Object item2)
	{
		return (CompareResult)_comparer.invoke(item1, item2);
	}

	/**
	 * Adds an item behind every item that does not come after it.
	 */
	public void enqueue(Object item)
	{
		int index = _items.size();
		// Walks back past every item that the new one must precede and stops at the first tie or
		// smaller item. With [1, 3, 3] and a new 2, the index goes 3, 2, 1, and the 2 lands at
		// position 1.
		while (index > 0 && compare(item, _items.get(index - 1)) == CompareResult.Negative)
		{
			index--;
		}
		_items.add(index, item);
	}

	/**
	 * Removes and returns the first item, or null when the queue is empty.
	 */
	public Object dequeue()
	{
		return _items.size() == 0 ? null : _items.remove(0);
	}

	/**
	 * Returns the first item without removing it, or null when the queue is empty.
	 */
	public Object peek()
	{
		return _items.size() == 0 ? null : _items.get(0);
	}

	/**
	 * Gets whether an item that compares Equal to the given one is queued.
	 */
	public boolean exists(Object item)
	{
		for (Object queued : _items)
		{
			if (compare(item, queued) == CompareResult.Equal)
			{
				return true;
			}
		}
		return false;
	}

	public int getCount()
	{
		return _items.size();
	}
}
