/*
 * Multicast delegate with one parameter; BaseDelegate supplies the chain through getDelegates, and
 * newInstance and self let it create and return the concrete type. invoke runs every chained
 * delegate with the same parameter.
 */
package fm;

import java.util.ArrayList;

/**
 * Delegates with 1 parameter and no return value.
 */
public class SingleAction<T> extends BaseDelegate
{
	@Override
	public SingleAction<T> newInstance()
	{
		return new SingleAction<T>();
	}

	@Override
	public SingleAction<T> self()
	{
		return this;
	}

	/**
	 * Each chained delegate is invoked in chain order on a snapshot, so changing the chain during
	 * the loop does not affect this call.
	 */
	public void invoke(final T parameter)
	{
		ArrayList<SingleAction<T>> delegates = getDelegates();
		for (SingleAction<T> action : delegates)
		{
			action.invoke(parameter);
		}
	}
}
