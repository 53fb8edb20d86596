package fm;

import java.util.ArrayList;

public class EmptyFunction extends BaseDelegate
{
    @Override
    public EmptyFunction newInstance() {
        return new EmptyFunction(); }

    @Override
    public EmptyFunction self() {
        return this; }

    // returns the result of the first delegate, or null if there is none.
    public Object invoke()
    {
        ArrayList<EmptyFunction> delegates = getDelegates();
        for (EmptyFunction action : delegates)
        {
            return (Object)action.invoke();
        }
        return null;
    }
}
