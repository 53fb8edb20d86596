package fm;

import java.util.ArrayList;

public class EmptyFunction<T> extends BaseDelegate
{
    @Override
    public EmptyFunction<T> newInstance() {
        return new EmptyFunction<T>(); }

    @Override
    public EmptyFunction<T> self() {
        return this; }

    // returns the result of the first delegate, or null if there is none.
    public T invoke()
    {
        ArrayList<EmptyFunction<T>> delegates = getDelegates();
        for (EmptyFunction<T> action : delegates)
        {
            return action.invoke();
        }
        return null;
    }
}
