/*
 * Carries the argument of the link init event, whether this side started the link; only the
 * package can set it, and it converts to and from JSON through the shared Serializer.
 */
package fm.icelink;

/**
 * Arguments of the Link init event.
 */
public class LinkInitArgs extends BaseLinkArgs
{
	/**
	 * False until the package sets it.
	 */
	private boolean _initiator;

	/**
	 * Creates an instance from JSON.
	 */
	public static LinkInitArgs fromJson(String json)
	{
		return Serializer.deserializeLinkInitArgs(json);
	}

	/**
	 * Converts the object to JSON.
	 */
	public String toJson()
	{
		return LinkInitArgs.toJson(this);
	}

	/**
	 * Converts an instance to JSON.
	 */
	public static String toJson(LinkInitArgs value)
	{
		return Serializer.serializeLinkInitArgs(value);
	}

	/**
	 * Gets whether this side initiated the link.
	 */
	public boolean getInitiator()
	{
		return _initiator;
	}

	/**
	 * Sets whether this side initiated the link.
	 */
	void setInitiator(boolean value)
	{
		_initiator = value;
	}
}
