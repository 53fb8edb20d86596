// Stand-in for the PubNub client's internals (obfuscated com.pubnub.api): the reply handler base.
package com.pubnub.api;

/**
 * Handles the outcome of one request: an error, or the reply text.
 */
abstract class at
{
	public abstract void a(h request, PubnubError error);

	public abstract void a(h request, String response);
}
