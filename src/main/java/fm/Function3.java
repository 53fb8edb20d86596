package fm;

import java.util.ArrayList;

public class Function3 extends BaseDelegate
{
    @Override
    public Function3 newInstance() {
        return new Function3(); }

    @Override
    public Function3 self() {
        return this; }

    // returns the result of the first delegate, or null if there is none.
    public Object invoke(final Object paramter1, final Object paramter2, final Object paramter3)
    {
        ArrayList<Function3> delegates = getDelegates();
        for (Function3 action : delegates)
        {
            return (Object)action.invoke(paramter1, paramter2, paramter3);
        }
        return null;
    }
}
