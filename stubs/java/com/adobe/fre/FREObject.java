// Stand-in for the Adobe AIR runtime API (com.adobe.fre): a value passed between the app and native code.
package com.adobe.fre;

/**
 * A value of the app (string, number, boolean, or null) as native code sees it.
 */
public class FREObject
{
	private Object _value;

	FREObject(Object value)
	{
		_value = value;
	}

	public static FREObject newObject(String value)
	{
		return new FREObject(value);
	}

	public static FREObject newObject(int value)
	{
		return new FREObject(Integer.valueOf(value));
	}

	public static FREObject newObject(double value)
	{
		return new FREObject(Double.valueOf(value));
	}

	public static FREObject newObject(boolean value)
	{
		return new FREObject(Boolean.valueOf(value));
	}

	public String getAsString() throws FRETypeMismatchException
	{
		if (_value != null && !(_value instanceof String))
		{
			throw new FRETypeMismatchException();
		}
		return (String)_value;
	}

	public int getAsInt() throws FRETypeMismatchException
	{
		if (!(_value instanceof Number))
		{
			throw new FRETypeMismatchException();
		}
		return ((Number)_value).intValue();
	}

	public double getAsDouble() throws FRETypeMismatchException
	{
		if (!(_value instanceof Number))
		{
			throw new FRETypeMismatchException();
		}
		return ((Number)_value).doubleValue();
	}

	public boolean getAsBool() throws FRETypeMismatchException
	{
		if (!(_value instanceof Boolean))
		{
			throw new FRETypeMismatchException();
		}
		return ((Boolean)_value).booleanValue();
	}
}
