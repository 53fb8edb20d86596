/*
 * Static helpers for casting and comparing values that may be null.
 */
package fm;

public class Global
{
    public static <T> T tryCast(Object source, Class<T> type)
    {
        T result = null;

        try
        {
            // A failed cast throws ClassCastException, which is caught so that the result stays
            // null.
            result = type.cast(source);
        }
        catch(Exception Ex)
        {

        }

        return result;
    }

    public static boolean equals(Object a, Object b)
    {
        return a == null ? b == null : a.equals(b);
    }
}
