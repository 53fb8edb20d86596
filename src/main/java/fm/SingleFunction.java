/*
 * Function counterpart of SingleAction on the same BaseDelegate chain, except that invoke calls
 * only the first chained delegate and returns its result, so later delegates never run.
 */
package fm;

import java.util.ArrayList;

/**
 * Delegates with 1 parameter and a return value.
 */
public class SingleFunction<T, R> extends BaseDelegate
{
	@Override
	public SingleFunction<T, R> newInstance()
	{
		return new SingleFunction<T, R>();
	}

	@Override
	public SingleFunction<T, R> self()
	{
		return this;
	}

	/**
	 * Returns the result of the first delegate, or null if there is none.
	 */
	public R invoke(final T parameter)
	{
		ArrayList<SingleFunction<T, R>> delegates = getDelegates();
		for (SingleFunction<T, R> function : delegates)
		{
			return function.invoke(parameter);
		}
		return null;
	}
}
