/*
 * Sends the link's candidate mode to ActionScript as its integer assigned value, so the caller
 * compares numbers rather than enum names.
 */
package fm.icelink;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.Log;

/**
 * getCandidateMode(): the candidate mode as its assigned value (1 early, 2 late).
 */
class AdobeLink$GetCandidateMode implements FREFunction
{
	final AdobeLink owner;

	AdobeLink$GetCandidateMode(AdobeLink owner)
	{
		this.owner = owner;
	}

	public FREObject call(FREContext context, FREObject[] args)
	{
		try
		{
			return FREObject.newObject(owner.link.getCandidateMode().getAssignedValue());
		}
		catch (Exception ex)
		{
			// Any exception is logged and the caller gets null instead of a number.
			Log.error("Could not get the candidate mode.", ex);
			return null;
		}
	}
}
