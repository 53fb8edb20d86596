/*
 * Passes the first argument to the link as an int timeout in milliseconds; this function does not
 * check its range.
 */
package fm.icelink;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.Log;

/**
 * setEarlyCandidatesTimeout(value): sets the early candidates timeout in milliseconds.
 */
class AdobeLink$SetEarlyCandidatesTimeout implements FREFunction
{
	final AdobeLink owner;

	AdobeLink$SetEarlyCandidatesTimeout(AdobeLink owner)
	{
		this.owner = owner;
	}

	public FREObject call(FREContext context, FREObject[] args)
	{
		try
		{
			owner.link.setEarlyCandidatesTimeout(args[0].getAsInt());
			return null;
		}
		catch (Exception ex)
		{
			// If the argument is not an integer, getAsInt throws, the link keeps its old timeout
			// and only the log records it.
			Log.error("Could not set the early candidates timeout.", ex);
			return null;
		}
	}
}
