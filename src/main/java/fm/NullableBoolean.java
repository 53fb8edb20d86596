/*
 * Holds a value and a flag; the no-argument constructor leaves both false, so getValue then
 * returns false and callers must check getHasValue first.
 */
package fm;

/**
 * A boolean that may have no value.
 */
public class NullableBoolean
{
	private boolean _value;
	private boolean _hasValue;

	/**
	 * Creates an instance without a value.
	 */
	public NullableBoolean()
	{
	}

	public NullableBoolean(boolean value)
	{
		_value = value;
		_hasValue = true;
	}

	public boolean getHasValue()
	{
		return _hasValue;
	}

	public boolean getValue()
	{
		return _value;
	}
}
