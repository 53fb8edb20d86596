/*
 * Carries the link that raised a Link event and the conference holding it; only code in this
 * package sets them, handlers read them through the public getters.
 */
package fm.icelink;

import fm.Dynamic;

/**
 * Base of the arguments of the Link events.
 */
public class BaseLinkArgs extends Dynamic
{
	private Link _link;
	private Conference _conference;

	/**
	 * Gets the link that raised the event.
	 */
	public Link getLink()
	{
		return _link;
	}

	/**
	 * Sets the link that raised the event.
	 */
	void setLink(Link value)
	{
		_link = value;
	}

	/**
	 * Gets the conference the link belongs to, if any.
	 */
	public Conference getConference()
	{
		return _conference;
	}

	/**
	 * Sets the conference the link belongs to, if any.
	 */
	void setConference(Conference value)
	{
		_conference = value;
	}
}
