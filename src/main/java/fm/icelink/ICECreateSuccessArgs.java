/*
 * Event argument, extending Dynamic, that holds the offer or answer produced when an ICE create
 * succeeds.
 */
package fm.icelink;

import fm.Dynamic;

/**
 * Arguments of a successful ICE create.
 */
class ICECreateSuccessArgs extends Dynamic
{
	private OfferAnswer _offerAnswer;

	/**
	 * Gets the local offer or answer.
	 */
	OfferAnswer getOfferAnswer()
	{
		return _offerAnswer;
	}

	/**
	 * Sets the local offer or answer.
	 */
	void setOfferAnswer(OfferAnswer value)
	{
		_offerAnswer = value;
	}
}
