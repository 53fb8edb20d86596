package fm;

/**
 * Helpers to combine and remove delegates.
 */
public class Delegate
{
    /**
     * Combine two delegates.
     * @param a First delegate.
     * @param b Second delegate.
     * @return Combined delegate.
     */
    public static BaseDelegate combine(BaseDelegate a, BaseDelegate b)
    {
        // if a is null just return b. If b is null, return a. Otherwise return
        // the result of the merge.
        if (a == null)
            return b;
        else if (b == null)
            return a;
        else
        {
            // The merged result may be a new object or a itself, so the return value must replace
            // the stored delegate.
            BaseDelegate result = a.merge(b);
            return result;
        }
    }

    /**
     * Remove a delegate from another delegate.
     * @param input Input delegate.
     * @param value Value to split from input.
     * @return Remaining delegate, or null if none remains.
     */
    public static BaseDelegate remove(final BaseDelegate input, final BaseDelegate value)
    {
        // given the input and a value to remove. If input is blank, indicate
        // that blank is the result. Otherwise, do the split.
        if (input == null)
        {
            return null;
        }
        else
        {
            // A null value or one not in the chain leaves the input unchanged and returns it.
            return input.split(value);
        }
    }
}
