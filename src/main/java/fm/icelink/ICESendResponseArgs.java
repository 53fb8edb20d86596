/*
 * Describes one outgoing STUN response and the optional handlers that the broker's
 * raiseSendResponse helpers invoke. The same object feeds the complete, failure and success event
 * args, which copy its response, address, relay and dynamic properties.
 */
package fm.icelink;

import fm.Dynamic;
import fm.SingleAction;

/**
 * Arguments to send a STUN response.
 */
class ICESendResponseArgs extends Dynamic
{
	private STUNMessage _response;
	private TransportAddress _address;
	private TransportAddress _turnRelay;
	/**
	 * Invoked by raiseSendResponseComplete with a new ICESendResponseCompleteArgs, whatever the
	 * outcome of the send.
	 */
	private SingleAction _onComplete;
	private SingleAction _onFailure;
	private SingleAction _onSuccess;

	/**
	 * Only the response and destination are required. The relay stays null, and all three handlers
	 * stay null, which makes each raise helper do nothing until a setter supplies a handler.
	 */
	ICESendResponseArgs(STUNMessage response, TransportAddress address)
	{
		_response = response;
		_address = address;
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
	 * Gets the address the response goes to.
	 */
	TransportAddress getAddress()
	{
		return _address;
	}

	/**
	 * Sets the address the response goes to.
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
	 * Gets the action run when the send completes.
	 */
	SingleAction getOnComplete()
	{
		return _onComplete;
	}

	/**
	 * Sets the action run when the send completes.
	 */
	void setOnComplete(SingleAction value)
	{
		_onComplete = value;
	}

	/**
	 * Gets the action run when the send fails.
	 */
	SingleAction getOnFailure()
	{
		return _onFailure;
	}

	/**
	 * Sets the action run when the send fails.
	 */
	void setOnFailure(SingleAction value)
	{
		_onFailure = value;
	}

	/**
	 * Gets the action run when the send succeeds.
	 */
	SingleAction getOnSuccess()
	{
		return _onSuccess;
	}

	/**
	 * Sets the action run when the send succeeds.
	 */
	void setOnSuccess(SingleAction value)
	{
		_onSuccess = value;
	}
}
