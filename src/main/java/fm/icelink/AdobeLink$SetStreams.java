/*
 * Parses a JSON string with Serializer.deserializeStreamArray and replaces the link's streams with
 * the result.
 */
package fm.icelink;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.Log;

/**
 * setStreams(json): sets the streams from JSON.
 */
class AdobeLink$SetStreams implements FREFunction
{
	final AdobeLink owner;

	AdobeLink$SetStreams(AdobeLink owner)
	{
		this.owner = owner;
	}

	public FREObject call(FREContext context, FREObject[] args)
	{
		try
		{
			// The JSON is parsed before the setter runs, so if parsing throws, the link keeps its
			// current streams.
			owner.link.setStreams(Serializer.deserializeStreamArray(args[0].getAsString()));
			return null;
		}
		catch (Exception ex)
		{
			Log.error("Could not set the streams.", ex);
			return null;
		}
	}
}
