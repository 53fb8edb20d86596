// Stand-in for the PubNub client API (com.pubnub.api.PubnubError): an error kind plus where it arose.
package com.pubnub.api;

/**
 * An error: its kind (code and text), the code of the place that reported it and a message.
 */
public class PubnubError
{
	/** The reply could not be processed. */
	static PubnubError o = new PubnubError(100, "Error while processing the reply", 0, null);
	/** The reply is not valid JSON. */
	static PubnubError q = new PubnubError(101, "Invalid JSON", 0, null);

	public final int errorCode;
	public final String errorString;
	public final int errorCodeExtended;
	public final String message;

	private PubnubError(int errorCode, String errorString, int errorCodeExtended, String message)
	{
		this.errorCode = errorCode;
		this.errorString = errorString;
		this.errorCodeExtended = errorCodeExtended;
		this.message = message;
	}

	/**
	 * The given kind, reported at the given place.
	 */
	static PubnubError a(PubnubError kind, int errorCodeExtended)
	{
		return new PubnubError(kind.errorCode, kind.errorString, errorCodeExtended, kind.message);
	}

	/**
	 * The given kind, reported at the given place with a message.
	 */
	static PubnubError a(PubnubError kind, int errorCodeExtended, String message)
	{
		return new PubnubError(kind.errorCode, kind.errorString, errorCodeExtended, message);
	}

	@Override
	public String toString()
	{
		return errorCode + "-" + errorCodeExtended + " " + errorString + (message == null ? "" : " : " + message);
	}
}
