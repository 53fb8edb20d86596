/*
 * Two ICE nomination modes, each tied to a fixed integer; a static map filled once at class load
 * lets getByAssignedValue turn a stored integer back into its constant.
 */
package fm.icelink;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

enum ICENomination
{
    Regular(1),
    Aggressive(2);

    private final int value;

    private static final Map lookup = new HashMap();

    /**
     * Enum constants are built before this block runs, so every getAssignedValue is already set
     * when the map is filled.
     */
    static
    {
        for (ICENomination icenomination : EnumSet.allOf(ICENomination.class))
        {
            lookup.put(icenomination.getAssignedValue(), icenomination);
        }
    }

    ICENomination(int value)
    {
        this.value = value;
    }

    public int getAssignedValue()
    {
        return value;
    }

    public static ICENomination getByAssignedValue(int assignedValue)
    {
        // Only the keys 1 and 2 exist, so any other value, such as 0, returns null rather than
        // throwing.
        return (ICENomination)lookup.get(assignedValue);
    }
}
