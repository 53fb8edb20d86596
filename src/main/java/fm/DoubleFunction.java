package fm;

import java.util.ArrayList;

public class DoubleFunction extends BaseDelegate
{
    @Override
    public DoubleFunction newInstance() {
        return new DoubleFunction(); }

    @Override
    public DoubleFunction self() {
        return this; }

    // returns the result of the first delegate, or null if there is none.
    public Object invoke(final Object paramter1, final Object paramter2)
    {
        ArrayList<DoubleFunction> delegates = getDelegates();
        for (DoubleFunction action : delegates)
        {
            return (Object)action.invoke(paramter1, paramter2);
        }
        return null;
    }
}
