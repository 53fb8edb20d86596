/*
 * Maps candidate kinds to integer codes and back, with Relayed sharing code 4 with Relay.
 */
package fm.icelink;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum CandidateType {

	/** A local/private address. */
	Private(1),
	/** A public address. */
	Public(2),
	/** A relayed address. */
	Relay(4),
	/** Alias for Relay. */
	Relayed(Relay.value);

	private final int value;

	private static final Map lookup;
    static {
    	lookup = new HashMap();
        for (CandidateType type : EnumSet.allOf(CandidateType.class)) {
        	// Constants are visited in declaration order, so Relayed overwrites Relay at key 4 and
        	// getByAssignedValue(4) returns Relayed.
        	lookup.put(type.getAssignedValue(), type);
        }
    }

    private CandidateType(int value)
    {
        this.value = value;
    }

    public int getAssignedValue()
    {
        return value;
    }

    public static CandidateType getByAssignedValue(int assignedValue) {
        // Returns null for a code with no constant, such as 3.
        return (CandidateType)lookup.get(assignedValue);
    }

}
