/*
 * Generic mutable box, for a callee to set a value the caller reads afterwards.
 */
package fm;

/**
 * Holds a value so a method can hand it back through a parameter.
 */
public class Holder<T>
{
	private T _value;

	public Holder(T value)
	{
		_value = value;
	}

	public T getValue()
	{
		return _value;
	}

	public void setValue(T value)
	{
		_value = value;
	}
}
