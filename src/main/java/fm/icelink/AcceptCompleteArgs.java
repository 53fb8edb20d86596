/*
 * Reports the link and the offer or answer once an accept has ended either way, and converts to
 * and from JSON through Serializer. The setters are package-private, so only code in fm.icelink
 * fills in the result; callers outside only read it.
 */
package fm.icelink;

import fm.Dynamic;

/**
 * Arguments of a completed accept.
 */
public class AcceptCompleteArgs extends Dynamic
{
	private Link _link;
	private OfferAnswer _offerAnswer;

	/**
	 * Creates an instance from JSON.
	 */
	public static AcceptCompleteArgs fromJson(String json)
	{
		return Serializer.deserializeAcceptCompleteArgs(json);
	}

	/**
	 * Converts the object to JSON.
	 */
	public String toJson()
	{
		return AcceptCompleteArgs.toJson(this);
	}

	/**
	 * Converts an instance to JSON.
	 */
	public static String toJson(AcceptCompleteArgs value)
	{
		return Serializer.serializeAcceptCompleteArgs(value);
	}

	/**
	 * Gets the link that handled the accept.
	 */
	public Link getLink()
	{
		return _link;
	}

	/**
	 * Sets the link that handled the accept.
	 */
	void setLink(Link value)
	{
		_link = value;
	}

	/**
	 * Gets the offer or answer that was accepted.
	 */
	public OfferAnswer getOfferAnswer()
	{
		return _offerAnswer;
	}

	/**
	 * Sets the offer or answer that was accepted.
	 */
	void setOfferAnswer(OfferAnswer value)
	{
		_offerAnswer = value;
	}
}
