/*
 * Numbers the two X.509 time encodings and maps a number back to its constant through a table that
 * is filled once, when the enum loads.
 */
package fm.icelink;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

enum X509TimeType
{
    // UtcTime
    Utc(1),

    // GeneralizedTime
    Generalized(2);

    /* Reverse query cache. */
    private static final Map lookup = new HashMap();
    static {
        for (X509TimeType val : EnumSet.allOf(X509TimeType.class)) {
            lookup.put(val.getAssignedValue(), val);
        }
    }

    private final int value;

    X509TimeType(int value) {
        this.value = value;
    }

    public int getAssignedValue() {
        return value;
    }
    
    public static X509TimeType getByAssignedValue(int value) {
        // Any number other than 1 or 2 has no entry, so null is returned.
        return (X509TimeType)lookup.get(value);
    }
}
