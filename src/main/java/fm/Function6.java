/*
 * Chains six-argument functions by BaseDelegate merging, but invoke returns only the first entry's
 * result.
 */
package fm;

import java.util.ArrayList;

public class Function6 extends BaseDelegate
{
    @Override
    public Function6 newInstance() {
        return new Function6(); }

    @Override
    public Function6 self() {
        return this; }

    // returns the result of the first delegate, or null if there is none.
    public Object invoke(final Object paramter1, final Object paramter2, final Object paramter3, final Object paramter4, final Object paramter5, final Object paramter6)
    {
        ArrayList<Function6> delegates = getDelegates();
        for (Function6 action : delegates)
        {
            // Because this returns inside the loop, later entries never run: with chain [f, g],
            // only f is called.
            return (Object)action.invoke(paramter1, paramter2, paramter3, paramter4, paramter5, paramter6);
        }
        // An empty chain, as in an unmerged instance, gives null.
        return null;
    }
}
