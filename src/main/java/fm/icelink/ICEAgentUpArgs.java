/*
 * Hands up-event handlers the array of media streams that are up; the setter stores the reference
 * and the getter returns that same array.
 */
package fm.icelink;

import fm.Dynamic;

/**
 * Arguments of the agent's up event.
 */
class ICEAgentUpArgs extends Dynamic
{
	private ICEMediaStream[] _mediaStreams;

	/**
	 * Gets the media streams.
	 */
	ICEMediaStream[] getMediaStreams()
	{
		return _mediaStreams;
	}

	/**
	 * Sets the media streams.
	 */
	void setMediaStreams(ICEMediaStream[] value)
	{
		_mediaStreams = value;
	}
}
