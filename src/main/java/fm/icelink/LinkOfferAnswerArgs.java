/*
 * Carries the local offer or answer to a link event handler; the package sets it, handlers read
 * it, and the argument converts to and from JSON through the shared Serializer.
 */
package fm.icelink;

/**
 * Arguments of the Link offer/answer event.
 */
public class LinkOfferAnswerArgs extends BaseLinkArgs
{
	/**
	 * Null until the package sets it.
	 */
	private OfferAnswer _offerAnswer;

	/**
	 * Creates an instance from JSON.
	 */
	public static LinkOfferAnswerArgs fromJson(String json)
	{
		return Serializer.deserializeLinkOfferAnswerArgs(json);
	}

	/**
	 * Converts the object to JSON.
	 */
	public String toJson()
	{
		return LinkOfferAnswerArgs.toJson(this);
	}

	/**
	 * Converts an instance to JSON.
	 */
	public static String toJson(LinkOfferAnswerArgs value)
	{
		return Serializer.serializeLinkOfferAnswerArgs(value);
	}

	/**
	 * Gets the local offer or answer.
	 */
	public OfferAnswer getOfferAnswer()
	{
		return _offerAnswer;
	}

	/**
	 * Sets the local offer or answer.
	 */
	void setOfferAnswer(OfferAnswer value)
	{
		_offerAnswer = value;
	}
}
