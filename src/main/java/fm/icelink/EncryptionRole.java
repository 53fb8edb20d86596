/*
 * Pairs each encryption role with an integer code and resolves codes back through a static map
 * filled in ordinal order.
 */
package fm.icelink;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum EncryptionRole
{
    Default(3),
    Active(1),
    Passive(2),
    ActivePassive(3);

    private static final Map lookup = new HashMap();
    static
    {
        for (EncryptionRole item: EnumSet.allOf(EncryptionRole.class))
        {
            lookup.put(item.getAssignedValue(), item);
        }
    }

    private final int value;
    EncryptionRole(int value)
    {
        this.value = value;
    }

    public int getAssignedValue()
    {
        return this.value;
    }

    public static EncryptionRole getByAssignedValue(int value)
    {
        // Code 3 yields ActivePassive, whose later put replaces Default; an unmapped code yields
        // null.
        return (EncryptionRole)lookup.get(value);
    }
}
