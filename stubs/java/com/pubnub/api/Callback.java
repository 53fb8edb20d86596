// Stand-in for the PubNub client API (com.pubnub.api.Callback): what the app gets per channel.
package com.pubnub.api;

/**
 * The app's receiver of a request's outcome for one channel.
 */
public abstract class Callback
{
	public void successCallback(String channel, Object message)
	{
	}

	public void errorCallback(String channel, PubnubError error)
	{
	}
}
