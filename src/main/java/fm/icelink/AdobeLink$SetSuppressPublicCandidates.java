/*
 * Sets the link's public-candidate suppression flag from a boolean argument.
 */
package fm.icelink;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.Log;

/**
 * setSuppressPublicCandidates(value): sets whether public candidates are kept from the peer.
 */
class AdobeLink$SetSuppressPublicCandidates implements FREFunction
{
	final AdobeLink owner;

	AdobeLink$SetSuppressPublicCandidates(AdobeLink owner)
	{
		this.owner = owner;
	}

	public FREObject call(FREContext context, FREObject[] args)
	{
		try
		{
			// A non-boolean argument makes getAsBool throw, and the flag keeps its old value.
			owner.link.setSuppressPublicCandidates(args[0].getAsBool());
			return null;
		}
		catch (Exception ex)
		{
			Log.error("Could not set the public candidate suppression.", ex);
			return null;
		}
	}
}
