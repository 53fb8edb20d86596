package fm;

import java.util.ArrayList;

public class Function4 extends BaseDelegate
{
    @Override
    public Function4 newInstance() {
        return new Function4(); }

    @Override
    public Function4 self() {
        return this; }

    // returns the result of the first delegate, or null if there is none.
    public Object invoke(final Object paramter1, final Object paramter2, final Object paramter3, final Object paramter4)
    {
        ArrayList<Function4> delegates = getDelegates();
        for (Function4 action : delegates)
        {
            return (Object)action.invoke(paramter1, paramter2, paramter3, paramter4);
        }
        return null;
    }
}
