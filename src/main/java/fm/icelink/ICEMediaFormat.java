/*
 * Immutable description of one RTP format: payload type, encoding name, clock rate and optional
 * encoding parameters, all fixed at construction.
 */
package fm.icelink;

/**
 * One RTP format of an ICE media stream.
 */
class ICEMediaFormat
{
	private int _rtpPayloadType;
	private String _encodingName;
	private int _clockRate;
	/**
	 * May be null or empty; format matching during negotiation treats those two as the same.
	 */
	private String _encodingParameters;

	ICEMediaFormat(int rtpPayloadType, String encodingName, int clockRate, String encodingParameters)
	{
		_rtpPayloadType = rtpPayloadType;
		_encodingName = encodingName;
		_clockRate = clockRate;
		_encodingParameters = encodingParameters;
	}

	/**
	 * Gets the RTP payload type.
	 */
	int getRtpPayloadType()
	{
		return _rtpPayloadType;
	}

	/**
	 * Gets the encoding name.
	 */
	String getEncodingName()
	{
		return _encodingName;
	}

	/**
	 * Gets the clock rate.
	 */
	int getClockRate()
	{
		return _clockRate;
	}

	/**
	 * Gets the encoding parameters (e.g. channels).
	 */
	String getEncodingParameters()
	{
		return _encodingParameters;
	}
}
