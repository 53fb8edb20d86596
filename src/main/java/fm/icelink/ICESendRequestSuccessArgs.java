/*
 * Carries an accepted response to the success handler, together with the request context it
 * answers. raiseSendRequestSuccess fills it only after validateResponse returned null, so the
 * response has passed the type, transaction ID and error-code checks.
 */
package fm.icelink;

import fm.Dynamic;

/**
 * Arguments of a successful STUN request.
 */
class ICESendRequestSuccessArgs extends Dynamic
{
	private ICEMessageBroker _messageBroker;
	private STUNMessage _request;
	private TransportAddress _address;
	private TransportAddress _turnRelay;
	/**
	 * Attempt number of the send that got this response, copied from the send args.
	 */
	private int _attempt;
	private int _maxAttempts;
	/**
	 * Never of message type ErrorResponse, and for a binding request always a STUNBindingResponse,
	 * since validateResponse rejects both other cases.
	 */
	private STUNMessage _response;
	/**
	 * Set separately from _address, the address the request was sent to, so the two may differ.
	 */
	private TransportAddress _remoteAddress;
	/**
	 * Set from the isData argument of raiseSendRequestSuccess.
	 */
	private boolean _relayed;
	/**
	 * Passed through unchanged from the discardedPacketCount argument of raiseSendRequestSuccess.
	 */
	private int _discardedPacketCount;

	/**
	 * Gets the broker that sends the request.
	 */
	ICEMessageBroker getMessageBroker()
	{
		return _messageBroker;
	}

	/**
	 * Sets the broker that sends the request.
	 */
	void setMessageBroker(ICEMessageBroker value)
	{
		_messageBroker = value;
	}

	/**
	 * Gets the request.
	 */
	STUNMessage getRequest()
	{
		return _request;
	}

	/**
	 * Sets the request.
	 */
	void setRequest(STUNMessage value)
	{
		_request = value;
	}

	/**
	 * Gets the address the request goes to.
	 */
	TransportAddress getAddress()
	{
		return _address;
	}

	/**
	 * Sets the address the request goes to.
	 */
	void setAddress(TransportAddress value)
	{
		_address = value;
	}

	/**
	 * Gets the TURN relay it goes through, or null.
	 */
	TransportAddress getTurnRelay()
	{
		return _turnRelay;
	}

	/**
	 * Sets the TURN relay it goes through, or null.
	 */
	void setTurnRelay(TransportAddress value)
	{
		_turnRelay = value;
	}

	/**
	 * Gets the attempt number.
	 */
	int getAttempt()
	{
		return _attempt;
	}

	/**
	 * Sets the attempt number.
	 */
	void setAttempt(int value)
	{
		_attempt = value;
	}

	/**
	 * Gets the maximum number of attempts.
	 */
	int getMaxAttempts()
	{
		return _maxAttempts;
	}

	/**
	 * Sets the maximum number of attempts.
	 */
	void setMaxAttempts(int value)
	{
		_maxAttempts = value;
	}

	/**
	 * Gets the response.
	 */
	STUNMessage getResponse()
	{
		return _response;
	}

	/**
	 * Sets the response.
	 */
	void setResponse(STUNMessage value)
	{
		_response = value;
	}

	/**
	 * Gets the address the response came from.
	 */
	TransportAddress getRemoteAddress()
	{
		return _remoteAddress;
	}

	/**
	 * Sets the address the response came from.
	 */
	void setRemoteAddress(TransportAddress value)
	{
		_remoteAddress = value;
	}

	/**
	 * Gets whether the response came through the TURN relay.
	 */
	boolean getRelayed()
	{
		return _relayed;
	}

	/**
	 * Sets whether the response came through the TURN relay.
	 */
	void setRelayed(boolean value)
	{
		_relayed = value;
	}

	/**
	 * Gets the datagrams dropped before this one.
	 */
	int getDiscardedPacketCount()
	{
		return _discardedPacketCount;
	}

	/**
	 * Sets the datagrams dropped before this one.
	 */
	void setDiscardedPacketCount(int value)
	{
		_discardedPacketCount = value;
	}
}
