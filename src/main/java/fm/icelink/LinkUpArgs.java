/*
 * Carries the streams as finally negotiated with the peer when a link comes up; the package sets
 * the array, handlers read it, and the args convert to and from JSON through the shared
 * Serializer.
 */
package fm.icelink;

/**
 * Arguments of the Link up event.
 */
public class LinkUpArgs extends BaseLinkArgs
{
	/**
	 * Null until the package sets it.
	 */
	private Stream[] _negotiatedStreams;

	/**
	 * Creates an instance from JSON.
	 */
	public static LinkUpArgs fromJson(String json)
	{
		return Serializer.deserializeLinkUpArgs(json);
	}

	/**
	 * Converts the object to JSON.
	 */
	public String toJson()
	{
		return LinkUpArgs.toJson(this);
	}

	/**
	 * Converts an instance to JSON.
	 */
	public static String toJson(LinkUpArgs value)
	{
		return Serializer.serializeLinkUpArgs(value);
	}

	/**
	 * Gets the streams as negotiated with the peer.
	 */
	public Stream[] getNegotiatedStreams()
	{
		return _negotiatedStreams;
	}

	/**
	 * Sets the streams as negotiated with the peer.
	 */
	void setNegotiatedStreams(Stream[] value)
	{
		_negotiatedStreams = value;
	}
}
