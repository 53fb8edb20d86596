// Stand-in for the PubNub client's internals (obfuscated com.pubnub.api): one HTTP request.
package com.pubnub.api;

/**
 * A request the client sends; its reply handler gets it back.
 */
class h
{
	final String url;

	h(String url)
	{
		this.url = url;
	}
}
