/*
 * Carries a snapshot of one request attempt to the before-send handler and carries the handler's
 * answer back. raiseSendRequestBeforeSend fills every field, invokes the handler, then reads only
 * the cancel flag.
 */
package fm.icelink;

import fm.Dynamic;

/**
 * Arguments raised before a STUN request is sent; a handler may cancel it.
 */
class ICESendRequestBeforeSendArgs extends Dynamic
{
	private ICEMessageBroker _messageBroker;
	private STUNMessage _request;
	private TransportAddress _address;
	private TransportAddress _turnRelay;
	/**
	 * Copied from the send args for this attempt, so a handler can tell which send it is being
	 * asked about.
	 */
	private int _attempt;
	/**
	 * raiseSendRequestBeforeSend sets it false before invoking the handler; if it is true
	 * afterwards, that method returns false.
	 */
	private boolean _cancel;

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
	 * Gets whether to cancel the send.
	 */
	boolean getCancel()
	{
		return _cancel;
	}

	/**
	 * Sets whether to cancel the send.
	 */
	void setCancel(boolean value)
	{
		_cancel = value;
	}
}
