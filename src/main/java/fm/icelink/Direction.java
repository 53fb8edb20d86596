/*
 * Pairs each direction with an integer code and resolves codes back through a static map filled in
 * ordinal order.
 */
package fm.icelink;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum Direction
{
    SendReceive(1),
    SendOnly(2),
    ReceiveOnly(3),
    Inactive(4),
    Default(1);

    private static final Map lookup = new HashMap();
    static
    {
        for (Direction item: EnumSet.allOf(Direction.class))
        {
            lookup.put(item.getAssignedValue(), item);
        }
    }

    private final int value;
    Direction(int value)
    {
        this.value = value;
    }

    public int getAssignedValue()
    {
        return this.value;
    }

    public static Direction getByAssignedValue(int value)
    {
        // Code 1 yields Default, whose later put replaces SendReceive in the map; an unmapped code
        // yields null.
        return (Direction)lookup.get(value);
    }
}
