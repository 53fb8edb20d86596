/*
 * Mutable box: the caller passes it in and reads getValue after the callee has called setValue.
 */
package fm;

/**
 * Holds a int so a method can hand it back through a parameter.
 */
public class IntegerHolder
{
	private int _value;

	public IntegerHolder(int value)
	{
		_value = value;
	}

	public int getValue()
	{
		return _value;
	}

	public void setValue(int value)
	{
		_value = value;
	}
}
