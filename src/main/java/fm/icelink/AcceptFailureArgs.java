/*
 * Reports a failed accept: the link, the offer or answer that was being accepted, and the
 * exception. Like the other accept results, it converts to and from JSON through Serializer. Only
 * code within fm.icelink can fill it in, because its setters are package-private.
 */
package fm.icelink;

import fm.Dynamic;

/**
 * Arguments of a failed accept.
 */
public class AcceptFailureArgs extends Dynamic
{
	private Link _link;
	private OfferAnswer _offerAnswer;
	/**
	 * Null until the package code that failed the accept sets it.
	 */
	private Exception _exception;

	/**
	 * Creates an instance from JSON.
	 */
	public static AcceptFailureArgs fromJson(String json)
	{
		return Serializer.deserializeAcceptFailureArgs(json);
	}

	/**
	 * Converts the object to JSON.
	 */
	public String toJson()
	{
		return AcceptFailureArgs.toJson(this);
	}

	/**
	 * Converts an instance to JSON.
	 */
	public static String toJson(AcceptFailureArgs value)
	{
		return Serializer.serializeAcceptFailureArgs(value);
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

	/**
	 * Gets the reason the accept failed.
	 */
	public Exception getException()
	{
		return _exception;
	}

	/**
	 * Sets the reason the accept failed.
	 */
	void setException(Exception value)
	{
		_exception = value;
	}
}
