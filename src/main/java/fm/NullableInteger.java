/*
 * getValue gives 0 when getHasValue is false, which cannot be told from a real 0 without the flag.
 */
package fm;

/**
 * A int that may have no value.
 */
public class NullableInteger
{
	private int _value;
	private boolean _hasValue;

	/**
	 * Creates an instance without a value.
	 */
	public NullableInteger()
	{
	}

	public NullableInteger(int value)
	{
		_value = value;
		_hasValue = true;
	}

	public boolean getHasValue()
	{
		return _hasValue;
	}

	public int getValue()
	{
		return _value;
	}
}
