/*
 * Reports a successful accept with the link that handled it and the accepted offer or answer. JSON
 * conversion goes through Serializer, and the package-private setters leave filling it in to code
 * inside fm.icelink.
 */
package fm.icelink;

import fm.Dynamic;

/**
 * Arguments of a successful accept.
 */
public class AcceptSuccessArgs extends Dynamic
{
	private Link _link;
	private OfferAnswer _offerAnswer;

	/**
	 * Creates an instance from JSON.
	 */
	public static AcceptSuccessArgs fromJson(String json)
	{
		return Serializer.deserializeAcceptSuccessArgs(json);
	}

	/**
	 * Converts the object to JSON.
	 */
	public String toJson()
	{
		// Gives the same result as the static toJson called with this object.
		return AcceptSuccessArgs.toJson(this);
	}

	/**
	 * Converts an instance to JSON.
	 */
	public static String toJson(AcceptSuccessArgs value)
	{
		return Serializer.serializeAcceptSuccessArgs(value);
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
