/*
 * Lists the DTLS handshake states, each with a fixed integer from 1 to 4 that can be mapped back
 * to its state.
 */
package fm.icelink;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

enum ICEDtlsHandshakeState {
	Inactive(1), Running(2), Failed(3), Finished(4);
	private final int value;
	/**
	 * Filled once by the static block, with each state keyed by its autoboxed assigned value.
	 */
	private final static Map lookup = new HashMap();
	static {
		for (ICEDtlsHandshakeState s : EnumSet
				.allOf(ICEDtlsHandshakeState.class))
			lookup.put(s.getAssignedValue(), s);
	}

	private ICEDtlsHandshakeState(int value) {
		this.value = value;
	}

	public int getAssignedValue() {
		return value;
	}

	/**
	 * Returns null for any value outside 1 to 4, since the map holds no entry for it.
	 */
	public static ICEDtlsHandshakeState getByAssignedValue(int assignedValue) {
		return (ICEDtlsHandshakeState) lookup.get(assignedValue);
	}
}
