/*
 * Sends one three-argument call to each delegate merged into an Action3, in chain order.
 */
package fm;

import java.util.ArrayList;

/**
 * Delegates with 3 parameters and no return value.
 */
public class Action3 extends BaseDelegate
{
    @Override
    public Action3 newInstance() {
        return new Action3(); }

    @Override
    public Action3 self() {
        return this; }

    public void invoke(final Object paramter1, final Object paramter2, final Object paramter3)
    {
        // The list is a copy taken under the lock, so chain changes made during the loop do not
        // affect this call.
        ArrayList<Action3> delegates = getDelegates();
        for (Action3 action : delegates)
        {
            action.invoke(paramter1, paramter2, paramter3);
        }
    }
}
