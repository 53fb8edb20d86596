/*
 * Maps each relay operation to a distinct integer code and back; the static block fills the lookup
 * table once, at class initialization, from every constant.
 */
package fm.icelink;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum RelayOperation
{
	Allocate (0x1),
	CreatePermission (0x2),
	Refresh (0x3);

	private final int value;
	RelayOperation(int enumValue) { this.value = enumValue; }
	public int getAssignedValue() { return value; }

	private static final Map<Integer, RelayOperation> lookup = 
		new HashMap<Integer, RelayOperation>();              

	static { 
		EnumSet<RelayOperation> all = EnumSet.allOf(RelayOperation.class); 
		for (RelayOperation item : all) 
		{
			lookup.put(item.getAssignedValue(), item);
		}
	} 

	public static RelayOperation getByAssignedValue(int enumValue) 
	{ 
		// A code with no constant, such as 0, returns null.
		return (RelayOperation)lookup.get(enumValue); 
	} 
}
