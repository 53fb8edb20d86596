package fm.icelink;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Values 1 to 3 are codes for lookup, not ordering signs; Negative is 2, not -1.
 */
public enum CompareResult {

    /** Compared objects are equal. */
    Equal(1),
    
    /** Compared object is less than other.*/
    Negative(2),

    /** Compared object is greater than other.*/
    Positive(3);

	private final int value;

    private static final Map lookup;
    static {
    	lookup = new HashMap();
        for (CompareResult res : EnumSet.allOf(CompareResult.class)) {
        	lookup.put(res.getAssignedValue(), res);
        }
    }

    private CompareResult(int value)
    {
        this.value = value;
    }

    public int getAssignedValue()
    {
        return value;
    }

    public static CompareResult getByAssignedValue(int assignedValue) {
        // Returns null for any value other than 1, 2 or 3.
        return (CompareResult)lookup.get(assignedValue);
    }
}
