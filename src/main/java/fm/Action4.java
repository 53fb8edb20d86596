/*
 * Sends one four-argument call to each delegate merged into an Action4, in the order they were
 * merged.
 */
package fm;

import java.util.ArrayList;

/**
 * Delegates with 4 parameters and no return value.
 */
public class Action4 extends BaseDelegate
{
    /**
     * BaseDelegate.merge calls this to create the Action4 that holds a new two-entry chain.
     */
    @Override
    public Action4 newInstance() {
        return new Action4(); }

    @Override
    public Action4 self() {
        return this; }

    public void invoke(final Object paramter1, final Object paramter2, final Object paramter3, final Object paramter4)
    {
        ArrayList<Action4> delegates = getDelegates();
        for (Action4 action : delegates)
        {
            action.invoke(paramter1, paramter2, paramter3, paramter4);
        }
    }
}
