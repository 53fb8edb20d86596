/*
 * Wraps a random java.util.UUID; the private constructor leaves newGuid as the only way to make
 * one.
 */
package fm;

import java.util.UUID;

/**
 * A globally unique identifier.
 */
public class Guid
{
	private UUID _uuid;

	private Guid(UUID uuid)
	{
		_uuid = uuid;
	}

	/**
	 * Creates a new random identifier.
	 */
	public static Guid newGuid()
	{
		return new Guid(UUID.randomUUID());
	}

	/**
	 * Gets the identifier as 32 hex digits in 8-4-4-4-12 groups.
	 */
	@Override
	public String toString()
	{
		// The hex digits are lowercase, as UUID.toString writes them.
		return _uuid.toString();
	}
}
