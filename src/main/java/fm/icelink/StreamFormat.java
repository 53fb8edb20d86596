/*
 * Describes one codec entry of a stream and lets a configured format find its counterpart among
 * the negotiated ones, where the payload number may have changed.
 */
package fm.icelink;

/**
 * One RTP format of a stream: payload type, encoding name, clock rate and encoding parameters
 * (for audio, the channel count).
 */
public class StreamFormat
{
	private int _payloadType;
	private String _encodingName;
	private int _clockRate;
	private String _encodingParameters;

	/**
	 * Finds the negotiated format with the same codec as this one (encoding name, clock rate and
	 * encoding parameters); its payload type may differ from this one's.
	 * @param negotiatedFormats The negotiated formats of the stream.
	 * @return The matching format, or null if none matches.
	 */
	public StreamFormat getMatchingNegotiatedFormat(StreamFormat[] negotiatedFormats)
	{
		if (negotiatedFormats != null)
		{
			for (StreamFormat format : negotiatedFormats)
			{
				// Null entries are skipped. The name compare ignores case, and a null name never
				// matches. The clock rate must be exactly equal. The first match in array order
				// wins, so opus 48000 "2" matches a negotiated OPUS 48000 "2" at payload type 111.
				if (format != null && format.getClockRate() == getClockRate()
					&& format.getEncodingName() != null && format.getEncodingName().equalsIgnoreCase(getEncodingName())
					&& sameParameters(format.getEncodingParameters(), getEncodingParameters()))
				{
					return format;
				}
			}
		}
		return null;
	}

	/**
	 * Empty and missing encoding parameters are the same.
	 */
	private static boolean sameParameters(String a, String b)
	{
		// Example: null against "" gives true, and "2" against null gives false.
		return (a == null ? "" : a).equals(b == null ? "" : b);
	}

	/**
	 * Gets the RTP payload type.
	 */
	public int getPayloadType()
	{
		return _payloadType;
	}

	/**
	 * Sets the RTP payload type.
	 */
	public void setPayloadType(int value)
	{
		_payloadType = value;
	}

	/**
	 * Gets the encoding name (e.g. "opus", "PCMU").
	 */
	public String getEncodingName()
	{
		return _encodingName;
	}

	/**
	 * Sets the encoding name.
	 */
	public void setEncodingName(String value)
	{
		_encodingName = value;
	}

	/**
	 * Gets the clock rate in Hz.
	 */
	public int getClockRate()
	{
		return _clockRate;
	}

	/**
	 * Sets the clock rate in Hz.
	 */
	public void setClockRate(int value)
	{
		_clockRate = value;
	}

	/**
	 * Gets the encoding parameters (for audio, the channel count).
	 */
	public String getEncodingParameters()
	{
		return _encodingParameters;
	}

	/**
	 * Sets the encoding parameters.
	 */
	public void setEncodingParameters(String value)
	{
		_encodingParameters = value;
	}
}
