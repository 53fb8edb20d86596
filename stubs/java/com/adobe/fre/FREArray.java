// Stand-in for the Adobe AIR runtime API (com.adobe.fre): an app array as native code sees it.
package com.adobe.fre;

import java.util.ArrayList;

/**
 * An array of the app's values.
 */
public class FREArray extends FREObject
{
	private ArrayList<FREObject> _items = new ArrayList<FREObject>();

	private FREArray()
	{
		super(null);
	}

	/**
	 * Creates an array of the given length, filled with nulls.
	 */
	public static FREArray newArray(int length)
	{
		FREArray array = new FREArray();
		for (int i = 0; i < length; i++)
		{
			array._items.add(null);
		}
		return array;
	}

	public long getLength()
	{
		return _items.size();
	}

	public FREObject getObjectAt(long index)
	{
		return _items.get((int)index);
	}

	public void setObjectAt(long index, FREObject value)
	{
		_items.set((int)index, value);
	}
}
