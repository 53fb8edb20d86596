/*
 * Carries a remote offer or answer together with the id of the peer that sent it, as a signal
 * provider passes it on; both values are fixed at construction and read-only afterwards.
 */
package fm.icelink;

import fm.Dynamic;

/**
 * Arguments of an offer/answer received by a signal provider.
 */
public class ReceiveOfferAnswerArgs extends Dynamic
{
	private String _peerId;
	private OfferAnswer _offerAnswer;

	/**
	 * Creates the args for an offer or answer that the peer with the given id sent.
	 */
	public ReceiveOfferAnswerArgs(String peerId, OfferAnswer offerAnswer)
	{
		_peerId = peerId;
		_offerAnswer = offerAnswer;
	}

	/**
	 * Gets the id of the peer that sent the offer/answer.
	 */
	public String getPeerId()
	{
		return _peerId;
	}

	/**
	 * Gets the remote offer or answer.
	 */
	public OfferAnswer getOfferAnswer()
	{
		return _offerAnswer;
	}
}
