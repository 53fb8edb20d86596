/*
 * Sends one six-argument call to each delegate merged into an Action6, in the order they were
 * merged.
 */
package fm;

import java.util.ArrayList;

/**
 * Delegates with 6 parameters and no return value.
 */
public class Action6 extends BaseDelegate
{
    @Override
    public Action6 newInstance() {
        return new Action6(); }

    @Override
    public Action6 self() {
        return this; }

    public void invoke(final Object paramter1, final Object paramter2, final Object paramter3, final Object paramter4, final Object paramter5, final Object paramter6)
    {
        ArrayList<Action6> delegates = getDelegates();
        for (Action6 action : delegates)
        {
            // An exception from any entry ends the loop, so entries after it are not called.
            action.invoke(paramter1, paramter2, paramter3, paramter4, paramter5, paramter6);
        }
    }
}
