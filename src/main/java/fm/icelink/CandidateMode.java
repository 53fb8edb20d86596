package fm.icelink;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Default reuses Late's value, so the lookup keeps only one of the two for that number.
 */
public enum CandidateMode {

	/** Gather and send one local candidate at a time. */
	Early(1),
	/** Gather all local candidates and send them in the first and only offer/answer. */
	Late(2),

	/** Default. Same as Late. */
	Default(Late.value);

	private final int value;

	private static final Map lookup;
    static {
    	lookup = new HashMap();
        for (CandidateMode mode : EnumSet.allOf(CandidateMode.class)) {
        	// Duplicate values overwrite: value 2 maps to whichever of Late or Default comes last,
        	// which is Default.
        	lookup.put(mode.getAssignedValue(), mode);
        }
    }

    private CandidateMode(int value)
    {
        this.value = value;
    }

    public int getAssignedValue()
    {
        return value;
    }

    public static CandidateMode getByAssignedValue(int assignedValue) {
        // Returns null for a value no constant has.
        return (CandidateMode)lookup.get(assignedValue);
    }

}
