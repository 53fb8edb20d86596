/*
 * Four stages of SCTP initialization, each tied to a fixed integer from 1 to 4, with a map filled
 * at class load so getByAssignedValue can turn a stored integer back into its constant.
 */
package fm.icelink;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

enum ICESctpInitializationState
{
    Inactive(1),
    Running(2),
    Failed(3),
    Finished(4);

    private final int value;

    private static final Map lookup = new HashMap();

    /**
     * Runs after the constants exist, so each assigned value is ready to be used as a key.
     */
    static
    {
        for (ICESctpInitializationState icesctpinitializationstate : EnumSet.allOf(ICESctpInitializationState.class))
        {
            lookup.put(icesctpinitializationstate.getAssignedValue(), icesctpinitializationstate);
        }
    }

    ICESctpInitializationState(int value)
    {
        this.value = value;
    }

    public int getAssignedValue()
    {
        return value;
    }

    public static ICESctpInitializationState getByAssignedValue(int assignedValue)
    {
        // Any integer outside 1 to 4, such as 0 or 5, yields null rather than an exception.
        return (ICESctpInitializationState)lookup.get(assignedValue);
    }
}
