/*
 * Carries a failed request to the failure handler. raiseSendRequestFailure fills it both for
 * failures a broker reports with its own exception and for responses that validateResponse
 * rejected. The exception may therefore be a send error or a STUN exception built from the
 * response.
 */
package fm.icelink;

import fm.Dynamic;

/**
 * Arguments of a failed STUN request.
 */
class ICESendRequestFailureArgs extends Dynamic
{
	private ICEMessageBroker _messageBroker;
	private STUNMessage _request;
	private TransportAddress _address;
	private TransportAddress _turnRelay;
	private int _attempt;
	private int _maxAttempts;
	/**
	 * Never null when raised from raiseSendRequestSuccess, which fails only with a non-null
	 * validateResponse result; the direct path passes whatever exception its caller has.
	 */
	private Exception _exception;
	/**
	 * raiseSendRequestFailure always sets it to false.
	 */
	private boolean _stopped;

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
	 * Gets the reason.
	 */
	Exception getException()
	{
		return _exception;
	}

	/**
	 * Sets the reason.
	 */
	void setException(Exception value)
	{
		_exception = value;
	}

	/**
	 * Gets whether the broker was stopped.
	 */
	boolean getStopped()
	{
		return _stopped;
	}

	/**
	 * Sets whether the broker was stopped.
	 */
	void setStopped(boolean value)
	{
		_stopped = value;
	}
}
