package fm;

import java.util.ArrayList;

/**
 * Base for Delegates in order to support runtime delegate concatenation.
 */
public abstract class BaseDelegate
{
    /**
     * Empty means this object is a single delegate; otherwise it is a combined delegate whose
     * members are listed here.
     */
    ArrayList chain = new ArrayList();
    Object lock = new Object();

    /**
     * Merge a delegate with this delegate and return the merged delegate.
     * @param value Delegate being merged.
     * @return Merged delegate.
     */
    BaseDelegate merge(final BaseDelegate value)
    {
        synchronized (lock)
        {
            // if there is no chain, create a new instance whose chain holds
            // this and the delegate, and return it. If the chain already
            // exists, just add the delegate to it and return this.
            if (chain.size() == 0)
            {
                // The receiver is left unchanged here and a new combined instance holding both is
                // returned, so callers must keep the returned value.
                BaseDelegate result = newInstance();
                result.chain.add(self());
                result.chain.add(value);
                return result;
            }
            else
            {
                // An existing combined delegate is mutated in place and returned, so every holder
                // of it sees the addition.
                chain.add(value);
                return self();
            }
        }
    }

    /**
     * Remove a delegate from this delegate and return the remaining delegate.
     * @param value Delegate being removed.
     * @return Remaining delegate, or null if none remains.
     */
    BaseDelegate split(final BaseDelegate value)
    {
        synchronized (lock)
        {
            // if the chain is blank, it means there is only one delegate. So,
            // if it is the same as we are removing, just return null.
            if (chain.size() == 0)
            {
                if (self() == value)
                    return null;
                else
                    return self();
            }

            // there is a chain, so first loop over it and go till we find the
            // delegate then remove it.
            for (int i = 0; i < chain.size(); i++)
            {
                // Matching is by reference, and only the first occurrence is removed, so a
                // delegate added twice stays once.
                if (chain.get(i) == value)
                {
                    chain.remove(i);
                    break;
                }
            }

            // it is possible that there are now no entries in the chain. So,
            // check for that and handle it if necessary.
            if (chain.size() == 0)
                return null;
            else
                return self();
        }
    }    

    /**
     * Obtain the delegates in the current delegate.
     * @return Delegates in the current delegate.
     */
    public ArrayList getDelegates()
    {
        // Returns a copy taken under the lock so callers may iterate while other threads merge or
        // split.
        synchronized (lock)
        {
            // create a new array list.
            ArrayList result = new ArrayList();

            // loop over the chain and add delegates to the array list.
            for (Object value : chain)
            {
                result.add(value);
            }

            // return the array list.
            return result;
        }
    }

    /**
     * Implementation of new instance for any derived type.
     * @return Instance for derived type.
     */
    public abstract BaseDelegate newInstance();

    /**
     * Obtain this delegate as its derived type.
     * @return This delegate.
     */
    public abstract BaseDelegate self();
}
