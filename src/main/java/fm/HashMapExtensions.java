package fm;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Set;

public class HashMapExtensions
{
    /**
     * Obtain the count of items in the dictionary.
     */
    public static int getCount(final HashMap dictionary)
    {
        return dictionary.size();
    }

    /**
     * Obtain the actual map for the dictionary.
     */
    public static HashMap getItem(final HashMap dictionary)
    {
        return dictionary;
    }

    /**
     * Obtain the keys in the dictionary.
     */
    public static Set getKeys(final HashMap dictionary)
    {
        // The key set is a live view backed by the map; iterating while modifying it is unsafe.
        return dictionary.keySet();
    }

    /**
     * Obtain the values in the dictionary.
     */
    public static Collection getValues(final HashMap dictionary)
    {
        return dictionary.values();
    }

    /**
     * Add an item to the dictionary.
     */
    public static void add(final HashMap dictionary, Object key, Object value)
    {
        dictionary.put(key, value);
    }

    /**
     * Set an item in the dictionary.
     */
    public static void set(final HashMap dictionary, Object key, Object value)
    {
        dictionary.put(key, value);
    }

    /**
     * Remove an item from the dictionary.
     */
    public static boolean remove(final HashMap dictionary, Object key)
    {
        // Checks the key first so the result reports whether anything was removed, even when the
        // stored value is null.
        if (!dictionary.containsKey(key))
        {
            return false;
        }

        dictionary.remove(key);
        return true;
    }

    /**
     * Try to obtain the value for a key in the dictionary.
     */
    public static boolean tryGetValue(final HashMap dictionary, Object key, Holder value)
    {
        // The holder is left unchanged when the key is missing, so callers should rely on the
        // return value.
        if (!dictionary.containsKey(key))
        {
            return false;
        }

        value.setValue(dictionary.get(key));
        return true;
    }

    /**
     * Obtain the enumerator for the dictionary.
     */
    public static Enumeration getEnumerator(HashMap dictionary)
    {
        return new HashMapEnumerator(dictionary);
    }

    /**
     * Obtain the keys in the dictionary.
     */
    public static Set getAllKeys(final HashMap dictionary)
    {
        return dictionary.keySet();
    }

}
