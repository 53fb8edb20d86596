/*
 * Adapts the entry-set iterator to Enumeration over the live map, so changing the map while
 * enumerating makes the iterator throw ConcurrentModificationException, and nextElement past the
 * end throws NoSuchElementException.
 */
package fm;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Enumerates the entries (Map.Entry) of a HashMap.
 */
public class HashMapEnumerator implements Enumeration
{
	private Iterator _iterator;

	public HashMapEnumerator(HashMap map)
	{
		_iterator = map.entrySet().iterator();
	}

	public boolean hasMoreElements()
	{
		return _iterator.hasNext();
	}

	public Object nextElement()
	{
		return _iterator.next();
	}
}
