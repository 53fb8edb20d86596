/*
 * Sends one five-argument call to each delegate merged into an Action5, in the order they were
 * merged.
 */
package fm;

import java.util.ArrayList;

/**
 * Delegates with 5 parameters and no return value.
 */
public class Action5 extends BaseDelegate
{
    @Override
    public Action5 newInstance() {
        return new Action5(); }

    @Override
    public Action5 self() {
        return this; }

    public void invoke(final Object paramter1, final Object paramter2, final Object paramter3, final Object paramter4, final Object paramter5)
    {
        // An Action5 that was never merged has an empty chain, so invoking it calls nothing.
        ArrayList<Action5> delegates = getDelegates();
        for (Action5 action : delegates)
        {
            action.invoke(paramter1, paramter2, paramter3, paramter4, paramter5);
        }
    }
}
