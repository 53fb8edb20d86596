/*
 * Sends one two-argument call to each delegate merged into a DoubleAction, in chain order; with an
 * empty chain it does nothing.
 */
package fm;

import java.util.ArrayList;

public class DoubleAction extends BaseDelegate
{
    @Override
    public DoubleAction newInstance() {
        return new DoubleAction(); }

    @Override
    public DoubleAction self() {
        return this; }

    public void invoke(final Object paramter1, final Object paramter2)
    {
        ArrayList<DoubleAction> delegates = getDelegates();
        for (DoubleAction action : delegates)
        {
            action.invoke(paramter1, paramter2);
        }
    }
}
