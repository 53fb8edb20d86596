/*
 * Pairs each event with a unique integer code and resolves codes back through a static map; each
 * After code is its Before code plus ten.
 */
package fm.icelink;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum EventType
{
    BeforeBinding(1),
    BeforeAllocate(2),
    BeforeRefresh(3),
    BeforeCreatePermission(4),
    BeforeSend(5),
    BeforeReceive(6),
    BeforeConnect(7),
    BeforeConnectionBind(8),
    /**
     * After codes start at 11, matching BeforeBinding's 1 plus ten, so 9 and 10 are left unused.
     */
    AfterBinding(11),
    AfterAllocate(12),
    AfterRefresh(13),
    AfterCreatePermission(14),
    AfterSend(15),
    AfterReceive(16),
    AfterConnect(17),
    AfterConnectionBind(18);

    private static final Map lookup = new HashMap();
    static
    {
        for (EventType item: EnumSet.allOf(EventType.class))
        {
            lookup.put(item.getAssignedValue(), item);
        }
    }

    private final int value;
    EventType(int value)
    {
        this.value = value;
    }

    public int getAssignedValue()
    {
        return this.value;
    }

    public static EventType getByAssignedValue(int value)
    {
        // Codes are unique, so each code maps to one constant; an unused code such as 9 or 0
        // returns null.
        return (EventType)lookup.get(value);
    }
}
