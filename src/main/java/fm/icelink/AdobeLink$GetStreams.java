/*
 * Turns the link's streams into one JSON string with Stream.toJsonMultiple and returns it to
 * ActionScript.
 */
package fm.icelink;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.Log;

/**
 * getStreams(): the streams as JSON.
 */
class AdobeLink$GetStreams implements FREFunction
{
	final AdobeLink owner;

	AdobeLink$GetStreams(AdobeLink owner)
	{
		this.owner = owner;
	}

	public FREObject call(FREContext context, FREObject[] args)
	{
		try
		{
			return FREObject.newObject(Stream.toJsonMultiple(owner.link.getStreams()));
		}
		catch (Exception ex)
		{
			// Any failure while reading or serializing is logged and yields null.
			Log.error("Could not get the streams.", ex);
			return null;
		}
	}
}
