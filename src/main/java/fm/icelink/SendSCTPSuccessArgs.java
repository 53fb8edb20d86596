/*
 * Reports a successful SCTP send to handlers. Code in the package fills it through package-private
 * setters, and handlers read it through public getters. A field that is never set stays null, or 0
 * for the channel index.
 */
package fm.icelink;

import fm.Dynamic;

/**
 * Arguments of a successful SCTP send.
 */
public class SendSCTPSuccessArgs extends Dynamic
{
	private Link _link;
	/**
	 * May stay null when the link belongs to no conference.
	 */
	private Conference _conference;
	private Stream _stream;
	/**
	 * Defaults to 0 if never set, which cannot be told apart from channel 0.
	 */
	private int _channelIndex;
	private SCTPMessage _message;

	/**
	 * Gets the link that sent the message.
	 */
	public Link getLink()
	{
		return _link;
	}

	/**
	 * Sets the link that sent the message.
	 */
	void setLink(Link value)
	{
		_link = value;
	}

	/**
	 * Gets the conference of the link, if any.
	 */
	public Conference getConference()
	{
		return _conference;
	}

	/**
	 * Sets the conference of the link, if any.
	 */
	void setConference(Conference value)
	{
		_conference = value;
	}

	/**
	 * Gets the stream the message was sent on.
	 */
	public Stream getStream()
	{
		return _stream;
	}

	/**
	 * Sets the stream the message was sent on.
	 */
	void setStream(Stream value)
	{
		_stream = value;
	}

	/**
	 * Gets the data channel the message was sent on.
	 */
	public int getChannelIndex()
	{
		return _channelIndex;
	}

	/**
	 * Sets the data channel the message was sent on.
	 */
	void setChannelIndex(int value)
	{
		_channelIndex = value;
	}

	/**
	 * Gets the message.
	 */
	public SCTPMessage getMessage()
	{
		return _message;
	}

	/**
	 * Sets the message.
	 */
	void setMessage(SCTPMessage value)
	{
		_message = value;
	}
}
