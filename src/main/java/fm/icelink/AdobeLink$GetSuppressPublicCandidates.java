/*
 * Sends the link's public-candidate suppression flag to ActionScript as a boolean.
 */
package fm.icelink;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.Log;

/**
 * getSuppressPublicCandidates(): whether public candidates are kept from the peer.
 */
class AdobeLink$GetSuppressPublicCandidates implements FREFunction
{
	final AdobeLink owner;

	AdobeLink$GetSuppressPublicCandidates(AdobeLink owner)
	{
		this.owner = owner;
	}

	public FREObject call(FREContext context, FREObject[] args)
	{
		try
		{
			return FREObject.newObject(owner.link.getSuppressPublicCandidates());
		}
		catch (Exception ex)
		{
			// An exception is logged and yields null, which the caller must not read as false.
			Log.error("Could not get the public candidate suppression.", ex);
			return null;
		}
	}
}
