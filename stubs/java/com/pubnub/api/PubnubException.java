// Stand-in for the PubNub client API (com.pubnub.api.PubnubException): a failure inside the client.
package com.pubnub.api;

/**
 * A failure while the client handles a request or reply.
 */
public class PubnubException extends Exception
{
	public PubnubException(String message)
	{
		super(message);
	}
}
