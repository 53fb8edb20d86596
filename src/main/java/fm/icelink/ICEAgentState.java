package fm.icelink;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * ICE agent lifecycle state with stable integer values from 1 to 5. The values must stay unique
 * for the reverse lookup to work.
 */
enum ICEAgentState {
/**
	Currently performing connectivity checks.
*/
	Running(1),
/**
	The agent is done.
*/
	Completed(2),
/**
	Connectivity checks failed.
*/
	Failed(3),
/**
	Remote candidates are not fully configured yet.
*/
	Inactive(4),
/**
	All remote candidates have been learned, but connectivity checks are not currently being performed.
*/
	Completing(5);

	private static final Map lookup = new HashMap();

	static {
		// Builds the value-to-constant map once when the class loads. Declaration order does not
		// affect the lookup.
		for (ICEAgentState iceAgentState : EnumSet.allOf(ICEAgentState.class))
			 lookup.put(iceAgentState.getAssignedValue(), iceAgentState);
	}

	private final int value;
	ICEAgentState(int value) {
		this.value = value;
	}

	public int getAssignedValue() {
		return value;
	}

	/**
	 * Returns null for values outside 1 to 5, so callers must handle an unknown state.
	 */
	public static ICEAgentState getByAssignedValue(int assignedValue) {
		return (ICEAgentState)lookup.get(assignedValue);
	}
}
