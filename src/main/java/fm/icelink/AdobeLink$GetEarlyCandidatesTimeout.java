/*
 * Reads the link's early candidates timeout and wraps it unchanged as an ActionScript integer.
 */
package fm.icelink;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.Log;

/**
 * getEarlyCandidatesTimeout(): the early candidates timeout in milliseconds.
 */
class AdobeLink$GetEarlyCandidatesTimeout implements FREFunction
{
	final AdobeLink owner;

	AdobeLink$GetEarlyCandidatesTimeout(AdobeLink owner)
	{
		this.owner = owner;
	}

	public FREObject call(FREContext context, FREObject[] args)
	{
		try
		{
			return FREObject.newObject(owner.link.getEarlyCandidatesTimeout());
		}
		catch (Exception ex)
		{
			// A null result always means this read failed, because a plain int is always wrapped.
			Log.error("Could not get the early candidates timeout.", ex);
			return null;
		}
	}
}
