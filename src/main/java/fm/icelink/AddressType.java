/*
 * Maps IP address families to integer codes and back, through a map filled once from every
 * constant.
 */
package fm.icelink;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * IP address family.
 */
public enum AddressType
{
	/** IPv4 address. */
	IPv4(1),
	/** IPv6 address. */
	IPv6(2);

	private static final Map lookup = new HashMap();
	static
	{
		for (AddressType item : EnumSet.allOf(AddressType.class))
		{
			// The keys are the boxed codes, so getByAssignedValue(2) finds IPv6.
			lookup.put(item.getAssignedValue(), item);
		}
	}

	private final int value;

	private AddressType(int value)
	{
		this.value = value;
	}

	public int getAssignedValue()
	{
		return value;
	}

	/**
	 * Returns null for a value no constant has.
	 */
	public static AddressType getByAssignedValue(int assignedValue)
	{
		return (AddressType)lookup.get(assignedValue);
	}
}
