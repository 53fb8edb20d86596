/*
 * Parses the JSON argument into a Candidate and adds it to the link as a remote candidate. A
 * failure is only logged, so the caller gets null either way.
 */
package fm.icelink;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.Log;

/**
 * addRemoteCandidateInternal(json): adds a remote candidate.
 */
class AdobeLink$AddRemoteCandidateInternal implements FREFunction
{
	final AdobeLink owner;

	AdobeLink$AddRemoteCandidateInternal(AdobeLink owner)
	{
		this.owner = owner;
	}

	public FREObject call(FREContext context, FREObject[] args)
	{
		try
		{
			owner.link.addRemoteCandidateInternal(Candidate.fromJson(args[0].getAsString()));
			return null;
		}
		catch (Exception ex)
		{
			Log.error("Could not add the remote candidate.", ex);
			return null;
		}
	}
}
