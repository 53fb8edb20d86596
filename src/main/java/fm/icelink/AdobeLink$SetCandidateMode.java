/*
 * Turns an integer from ActionScript back into a CandidateMode with getByAssignedValue and stores
 * it on the link.
 */
package fm.icelink;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.Log;

/**
 * setCandidateMode(value): sets the candidate mode from its assigned value (1 early, 2 late).
 */
class AdobeLink$SetCandidateMode implements FREFunction
{
	final AdobeLink owner;

	AdobeLink$SetCandidateMode(AdobeLink owner)
	{
		this.owner = owner;
	}

	public FREObject call(FREContext context, FREObject[] args)
	{
		try
		{
			// This matches GetCandidateMode, which sends getAssignedValue, so a number read there
			// can be set back here unchanged.
			owner.link.setCandidateMode(CandidateMode.getByAssignedValue(args[0].getAsInt()));
			return null;
		}
		catch (Exception ex)
		{
			Log.error("Could not set the candidate mode.", ex);
			return null;
		}
	}
}
