/*
 * Passes a successful response send to the success handler. raiseSendResponseSuccess copies the
 * response, address, relay and dynamic properties and nothing else, so this carries no attempt or
 * broker data.
 */
package fm.icelink;

import fm.Dynamic;

/**
 * Arguments of a successful STUN response send.
 */
class ICESendResponseSuccessArgs extends Dynamic
{
	/**
	 * Holds the same STUNMessage reference the send args held.
	 */
	private STUNMessage _response;
	private TransportAddress _address;
	private TransportAddress _turnRelay;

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
}
