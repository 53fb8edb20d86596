/*
 * Calls invoke with no arguments on each delegate merged into an EmptyAction, in chain order,
 * using a copy of the chain taken under the lock.
 */
package fm;

import java.util.ArrayList;

public class EmptyAction extends BaseDelegate
{
    @Override
    public EmptyAction newInstance() {
        return new EmptyAction(); }

    @Override
    public EmptyAction self() {
        return this; }

    public void invoke()
    {
        ArrayList<EmptyAction> delegates = getDelegates();
        for (EmptyAction action : delegates)
        {
            action.invoke();
        }
    }
}
