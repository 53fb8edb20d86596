// Stand-in for the PubNub client's internals (obfuscated com.pubnub.api): the client core, only the
// two helpers the reply handler w calls.
package com.pubnub.api;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

/**
 * The client core.
 */
class p
{
	/**
	 * Decodes the messages of a history reply in place: each message that arrived as JSON text
	 * becomes the JSON value it holds; other values stay.
	 * @throws PubnubException when a message is not valid JSON.
	 */
	static void access$4800(p pubnub, JSONArray messages) throws IOException, PubnubException
	{
		for (int i = 0; i < messages.length(); i++)
		{
			Object message = messages.opt(i);
			if (message instanceof String)
			{
				try
				{
					messages.put(i, new JSONTokener((String)message).nextValue());
				}
				catch (JSONException ex)
				{
					throw new PubnubException("Message " + i + " is not valid JSON: " + ex.getMessage());
				}
			}
		}
	}

	/**
	 * Turns a client failure into an error of the given kind, reported at the given place.
	 */
	static PubnubError access$3900(p pubnub, PubnubException exception, PubnubError kind, int errorCodeExtended, String message)
	{
		return PubnubError.a(kind, errorCodeExtended, message);
	}
}
