/*
 * Maps the four STUN message classes to their two-bit class values and back. The static block
 * fills a lookup map from every constant, so getByAssignedValue finds a class without scanning.
 */
package fm.icelink;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Class of a STUN message (RFC 5389 6), assigned the class bits.
 */
enum STUNMessageType
{
	/** Request. */
	Request(0),
	/** Indication. */
	Indication(1),
	/** Success response. */
	SuccessResponse(2),
	/** Error response. */
	ErrorResponse(3);

	/**
	 * Raw map keyed by boxed Integer, which is why getByAssignedValue casts its result.
	 */
	private static final Map lookup = new HashMap();
	static
	{
		for (STUNMessageType item : EnumSet.allOf(STUNMessageType.class))
		{
			lookup.put(item.getAssignedValue(), item);
		}
	}

	private final int value;

	private STUNMessageType(int value)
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
	public static STUNMessageType getByAssignedValue(int assignedValue)
	{
		return (STUNMessageType)lookup.get(assignedValue);
	}
}
