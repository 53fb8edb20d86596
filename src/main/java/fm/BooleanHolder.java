/*
 * Mutable box: the caller passes it in and reads getValue after the callee has called setValue.
 */
package fm;

/**
 * Holds a boolean so a method can hand it back through a parameter.
 */
public class BooleanHolder
{
	private boolean _value;

	public BooleanHolder(boolean value)
	{
		_value = value;
	}

	public boolean getValue()
	{
		return _value;
	}

	public void setValue(boolean value)
	{
		_value = value;
	}
}
