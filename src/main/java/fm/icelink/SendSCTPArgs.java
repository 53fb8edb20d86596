package fm.icelink;

import fm.Dynamic;
import fm.SingleAction;

/**
 * Provides data captured when sending a message over SCTP.
 */
public class SendSCTPArgs extends Dynamic
{
	// Private Fields

	private int _channelIndex;
	private SCTPMessage _message;
	private SingleAction _onComplete;
	private SingleAction _onFailure;
	private SingleAction _onSuccess;
	private Stream _stream;

	// Public Accessors
	
	/**
	 * Gets the SCTP channel index to send the message over.
	 */
	public int getChannelIndex()
	{
		return _channelIndex;
	}
	/**
	 * Gets the SCTP message to send.
	 */
	public SCTPMessage getMessage()
	{
		return _message;
	}
	/**
	 * Gets a callback to invoke when the send completes.
	 */
	public SingleAction getOnComplete()
	{
		return _onComplete;
	}
	/**
	 * Gets a callback to invoke if the send fails.
	 */
	public SingleAction getOnFailure()
	{
		return _onFailure;
	}
	/**
	 * Gets a callback to invoke if the send succeeds.
	 */
	public SingleAction getOnSuccess()
	{
		return _onSuccess;
	}
	/**
	 * Gets the SCTP stream to send the message over.
	 */
	public Stream getStream()
	{
		return _stream;
	}

	// Internal Methods

	private void raiseComplete(Conference conference, Link link)
	{
		// Builds a fresh completion args object on each raise, copying stream, channel index,
		// message and dynamic properties. Nothing is built when no handler is set.
		final SingleAction onComplete = getOnComplete();

		if (onComplete != null)
		{
			final SendSCTPCompleteArgs args = new SendSCTPCompleteArgs();
			args.setConference(conference);
			args.setLink(link);
			args.setStream(getStream());
			args.setChannelIndex(getChannelIndex());
			args.setMessage(getMessage());
			args.setDynamicProperties(super.getDynamicProperties());

			onComplete.invoke(args);
		}
	}
	void raiseFailure(Conference conference, Link link, Exception ex)
	{
		final SingleAction onFailure = getOnFailure();

		if (onFailure != null)
		{
			final SendSCTPFailureArgs args = new SendSCTPFailureArgs();
			args.setConference(conference);
			args.setLink(link);
			args.setStream(getStream());
			args.setChannelIndex(getChannelIndex());
			args.setMessage(getMessage());
			args.setDynamicProperties(super.getDynamicProperties());
			args.setException(ex);

			onFailure.invoke(args);
		}

		// Complete fires only after the failure callback has returned, so a complete handler sees
		// the outcome already reported. Complete still fires when no failure handler is set.
		raiseComplete(conference, link);
	}
	void raiseSuccess(Conference conference, Link link)
	{
		final SingleAction onSuccess = getOnSuccess();

		if (onSuccess != null)
		{
			final SendSCTPSuccessArgs args = new SendSCTPSuccessArgs();
			args.setConference(conference);
			args.setLink(link);
			args.setStream(getStream());
			args.setChannelIndex(getChannelIndex());
			args.setMessage(getMessage());
			args.setDynamicProperties(super.getDynamicProperties());

			onSuccess.invoke(args);
		}

		// Same ordering as the failure path: the success callback runs first, then complete. One
		// of raiseSuccess or raiseFailure should be called per send, or complete fires twice.
		raiseComplete(conference, link);
	}

	// Public Constructors

	public SendSCTPArgs(Stream stream, int channelIndex, SCTPMessage message)
	{
		// The callbacks are not set here. All three stay null until their setters are called, and
		// the raise methods skip any null callback.
		setStream(stream);
		setChannelIndex(channelIndex);
		setMessage(message);
	}

	// Public Mutators

	/**
	 * Sets the SCTP channel index to send the message over.
	 */
	public void setChannelIndex(int value)
	{
		_channelIndex = value;
	}
	/**
	 * Sets the SCTP message to send.
	 */
	public void setMessage(SCTPMessage value)
	{
		_message = value;
	}
	/**
	 * Sets a callback to invoke when the send completes.
	 */
	public void setOnComplete(SingleAction value)
	{
		_onComplete = value;
	}
	/**
	 * Sets a callback to invoke if the send fails.
	 */
	public void setOnFailure(SingleAction value)
	{
		_onFailure = value;
	}
	/**
	 * Sets a callback to invoke if the send succeeds.
	 */
	public void setOnSuccess(SingleAction value)
	{
		_onSuccess = value;
	}
	/**
	 * Sets the SCTP stream to send the message over.
	 */
	public void setStream(Stream value)
	{
		_stream = value;
	}
}
