package fm.icelink;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * ICE role with a stable integer value. Each value must be unique, or the reverse lookup keeps
 * only the last constant.
 */
enum ICEAgentRole {
/**
	Controlling role, which nominates candidate pairs to be used for transfer of data.
*/
	Controlling(1),
/**
	Controlled role, which is told which candidate pair is to be used for transfer of data.
*/
	Controlled(2);

	private static final Map lookup = new HashMap();

	static {
		// The reverse map is filled once when the class loads. Keys are boxed Integers.
		for (ICEAgentRole iceAgentRole : EnumSet.allOf(ICEAgentRole.class))
			 lookup.put(iceAgentRole.getAssignedValue(), iceAgentRole);
	}

	private final int value;
	ICEAgentRole(int value) {
		this.value = value;
	}

	public int getAssignedValue() {
		return value;
	}

	/**
	 * Returns null for any value other than 1 or 2.
	 */
	public static ICEAgentRole getByAssignedValue(int assignedValue) {
		return (ICEAgentRole)lookup.get(assignedValue);
	}
}
