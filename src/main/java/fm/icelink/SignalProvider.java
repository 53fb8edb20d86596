package fm.icelink;

import fm.Delegate;
import fm.Dynamic;
import fm.SingleAction;

/**
 * Abstract class that performs underlying signaling and provides call data to Link instances.
 */
public abstract class SignalProvider extends Dynamic
{
	// Private Fields

	private String _conferenceId;
	private SingleAction _receivedCandidate;
	private SingleAction _receivedOfferAnswer;

	// Internal Accessors

	SingleAction addReceivedCandidate(SingleAction value)
	{
		// Handlers accumulate through Delegate.combine, so adding the same handler twice makes it
		// run twice. The argument is returned so a caller can keep it for removal.
		_receivedCandidate = (SingleAction)Delegate.combine(_receivedCandidate, value);
		return value;
	}
	SingleAction addReceivedOfferAnswer(SingleAction value)
	{
		_receivedOfferAnswer = (SingleAction)Delegate.combine(_receivedOfferAnswer, value);
		return value;
	}
	/**
	 * Gets the id of the conference using this signal provider.
	 */
	public String getConferenceId()
	{
		return _conferenceId;
	}

	// Abstract Methods

	/**
	 * Starts the signal provider.
	 */
	public abstract void start(StartArgs e);
	/**
	 * Stops the signal provider.
	 */
	public abstract void stop(StopArgs e);
	/**
	 * Sends a message that indicates a new candidate is available.
	 */
	public abstract void sendCandidate(SendCandidateArgs e);
	/**
	 * Sends a message that contains an offer or answer.
	 */
	public abstract void sendOfferAnswer(SendOfferAnswerArgs e);

	// Public Methods

	/**
	 * Raises a receivedCandidate event.
	 */
	public void raiseCandidate(ReceiveCandidateArgs args)
	{
		// Copies the field to a local first, so a concurrent remove between the null check and the
		// invoke cannot null it out.
		final SingleAction onCandidate = _receivedCandidate;
		if (onCandidate != null)
		{
			onCandidate.invoke(args);
		}
	}
	/**
	 * Raises a receivedOfferAnswer event.
	 */
	public void raiseOfferAnswer(ReceiveOfferAnswerArgs args)
	{
		// Copies to a local for the same reason as in raiseCandidate.
		final SingleAction onOfferAnswer = _receivedOfferAnswer;
		if (onOfferAnswer != null)
		{
			onOfferAnswer.invoke(args);
		}
	}
	void removeReceivedCandidate(SingleAction value)
	{
		// Removes by identity. The caller must pass the same instance that was given to the add
		// method.
		_receivedCandidate = (SingleAction)Delegate.remove(_receivedCandidate, value);
	}
	void removeReceivedOfferAnswer(SingleAction value)
	{
		_receivedOfferAnswer = (SingleAction)Delegate.remove(_receivedOfferAnswer, value);
	}

	// Private Mutators

	private void setConferenceId(String value)
	{
		_conferenceId = value;
	}

	// Public Constructors

	public SignalProvider(String conferenceId)
	{
		// Fixed at construction. The setter is private, so the conference id never changes
		// afterwards.
		setConferenceId(conferenceId);
	}
}
