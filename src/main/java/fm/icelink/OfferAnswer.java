/*
 * Pairs an SDP message with the tie breaker of the side that produced it and a flag telling an
 * offer from an answer. Unlike the event args, every setter here is public, so callers can build
 * one themselves, and it converts to and from JSON through the shared Serializer.
 */
package fm.icelink;

/**
 * An SDP offer or answer with the tie breaker of the side that made it.
 */
public class OfferAnswer
{
	private String _sdpMessage;
	private String _tieBreaker;
	/**
	 * False by default, so a new instance counts as an answer until it is set.
	 */
	private boolean _isOffer;

	/**
	 * Creates an instance from JSON.
	 */
	public static OfferAnswer fromJson(String json)
	{
		return Serializer.deserializeOfferAnswer(json);
	}

	/**
	 * Converts the object to JSON.
	 */
	public String toJson()
	{
		return OfferAnswer.toJson(this);
	}

	/**
	 * Converts an instance to JSON.
	 */
	public static String toJson(OfferAnswer value)
	{
		return Serializer.serializeOfferAnswer(value);
	}

	/**
	 * Gets the SDP message.
	 */
	public String getSdpMessage()
	{
		return _sdpMessage;
	}

	/**
	 * Sets the SDP message.
	 */
	public void setSdpMessage(String value)
	{
		_sdpMessage = value;
	}

	/**
	 * Gets the tie breaker of the side that made it.
	 */
	public String getTieBreaker()
	{
		return _tieBreaker;
	}

	/**
	 * Sets the tie breaker of the side that made it.
	 */
	public void setTieBreaker(String value)
	{
		_tieBreaker = value;
	}

	/**
	 * Gets whether this is an offer (else an answer).
	 */
	public boolean getIsOffer()
	{
		return _isOffer;
	}

	/**
	 * Sets whether this is an offer (else an answer).
	 */
	public void setIsOffer(boolean value)
	{
		_isOffer = value;
	}
}
