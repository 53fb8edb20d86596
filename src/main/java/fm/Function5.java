package fm;

import java.util.ArrayList;

public class Function5 extends BaseDelegate
{
    @Override
    public Function5 newInstance() {
        return new Function5(); }

    @Override
    public Function5 self() {
        return this; }

    // returns the result of the first delegate, or null if there is none.
    public Object invoke(final Object paramter1, final Object paramter2, final Object paramter3, final Object paramter4, final Object paramter5)
    {
        ArrayList<Function5> delegates = getDelegates();
        for (Function5 action : delegates)
        {
            return (Object)action.invoke(paramter1, paramter2, paramter3, paramter4, paramter5);
        }
        return null;
    }
}
