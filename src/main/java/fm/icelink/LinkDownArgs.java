/*
 * Carries the outcome of a link going down: an exception and a reason text for the cause, plus
 * flags telling which condition ended it (time-out, ICE role switch, new offer, dead stream or
 * relay failure). The setters are package-private, so only code in this package sets the values,
 * while handlers read them through public getters. The whole argument converts to and from JSON
 * through the shared Serializer.
 */
package fm.icelink;

/**
 * Arguments of the Link down event.
 */
public class LinkDownArgs extends BaseLinkArgs
{
	/**
	 * Null until the package sets it; every flag below starts false.
	 */
	private Exception _exception;
	private String _reason;
	private boolean _timedOut;
	private boolean _isSwitchingRoles;
	private boolean _newOfferReceived;
	private boolean _deadStreamDetected;
	private boolean _relayFailureDetected;

	/**
	 * Creates an instance from JSON.
	 */
	public static LinkDownArgs fromJson(String json)
	{
		// Parsing is left entirely to Serializer, so its handling of malformed JSON applies here.
		return Serializer.deserializeLinkDownArgs(json);
	}

	/**
	 * Converts the object to JSON.
	 */
	public String toJson()
	{
		// The instance form forwards to the static one, so both produce the same JSON.
		return LinkDownArgs.toJson(this);
	}

	/**
	 * Converts an instance to JSON.
	 */
	public static String toJson(LinkDownArgs value)
	{
		return Serializer.serializeLinkDownArgs(value);
	}

	/**
	 * Gets the reason the link went down, as an exception.
	 */
	public Exception getException()
	{
		return _exception;
	}

	/**
	 * Sets the reason the link went down, as an exception.
	 */
	void setException(Exception value)
	{
		_exception = value;
	}

	/**
	 * Gets the reason given for the link going down.
	 */
	public String getReason()
	{
		return _reason;
	}

	/**
	 * Sets the reason given for the link going down.
	 */
	void setReason(String value)
	{
		_reason = value;
	}

	/**
	 * Gets whether the link timed out.
	 */
	public boolean getTimedOut()
	{
		return _timedOut;
	}

	/**
	 * Sets whether the link timed out.
	 */
	void setTimedOut(boolean value)
	{
		_timedOut = value;
	}

	/**
	 * Gets whether the link went down to switch ICE roles.
	 */
	public boolean getIsSwitchingRoles()
	{
		return _isSwitchingRoles;
	}

	/**
	 * Sets whether the link went down to switch ICE roles.
	 */
	void setIsSwitchingRoles(boolean value)
	{
		_isSwitchingRoles = value;
	}

	/**
	 * Gets whether a new offer took the link down.
	 */
	public boolean getNewOfferReceived()
	{
		return _newOfferReceived;
	}

	/**
	 * Sets whether a new offer took the link down.
	 */
	void setNewOfferReceived(boolean value)
	{
		_newOfferReceived = value;
	}

	/**
	 * Gets whether a dead stream was detected.
	 */
	public boolean getDeadStreamDetected()
	{
		return _deadStreamDetected;
	}

	/**
	 * Sets whether a dead stream was detected.
	 */
	void setDeadStreamDetected(boolean value)
	{
		_deadStreamDetected = value;
	}

	/**
	 * Gets whether the relay failed.
	 */
	public boolean getRelayFailureDetected()
	{
		return _relayFailureDetected;
	}

	/**
	 * Sets whether the relay failed.
	 */
	void setRelayFailureDetected(boolean value)
	{
		_relayFailureDetected = value;
	}
}
