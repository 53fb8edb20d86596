/*
 * Carries a local offer or answer, its target peer and the conference to a signal provider,
 * together with a failure callback. The first three values are fixed at construction. The callback
 * is attached afterwards through a package-private setter.
 */
package fm.icelink;

import fm.Dynamic;
import fm.SingleAction;

/**
 * Arguments to send an offer/answer through a signal provider.
 */
public class SendOfferAnswerArgs extends Dynamic
{
	private Conference _conference;
	private String _peerId;
	private OfferAnswer _offerAnswer;
	/**
	 * Null until setOnFailure is called, because the constructor does not set it.
	 */
	private SingleAction _onFailure;

	/**
	 * Package-private; the failure action is not among the parameters and must be set separately.
	 */
	SendOfferAnswerArgs(Conference conference, String peerId, OfferAnswer offerAnswer)
	{
		_conference = conference;
		_peerId = peerId;
		_offerAnswer = offerAnswer;
	}

	/**
	 * Gets the conference whose link created the offer/answer.
	 */
	public Conference getConference()
	{
		return _conference;
	}

	/**
	 * Gets the id of the peer to send the offer/answer to.
	 */
	public String getPeerId()
	{
		return _peerId;
	}

	/**
	 * Gets the local offer or answer to send.
	 */
	public OfferAnswer getOfferAnswer()
	{
		return _offerAnswer;
	}

	/**
	 * Gets the action the signal provider runs with the exception if it could not send; the
	 * conference then closes the link.
	 */
	public SingleAction getOnFailure()
	{
		return _onFailure;
	}

	/**
	 * Sets the action the signal provider runs with the exception if it could not send.
	 */
	void setOnFailure(SingleAction value)
	{
		_onFailure = value;
	}
}
