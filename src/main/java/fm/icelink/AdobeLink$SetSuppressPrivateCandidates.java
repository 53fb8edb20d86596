/*
 * Sets the link's private-candidate suppression flag from a boolean argument.
 */
package fm.icelink;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.Log;

/**
 * setSuppressPrivateCandidates(value): sets whether private candidates are kept from the peer.
 */
class AdobeLink$SetSuppressPrivateCandidates implements FREFunction
{
	final AdobeLink owner;

	AdobeLink$SetSuppressPrivateCandidates(AdobeLink owner)
	{
		this.owner = owner;
	}

	public FREObject call(FREContext context, FREObject[] args)
	{
		try
		{
			// A non-boolean argument makes getAsBool throw, and the flag keeps its old value.
			owner.link.setSuppressPrivateCandidates(args[0].getAsBool());
			return null;
		}
		catch (Exception ex)
		{
			Log.error("Could not set the private candidate suppression.", ex);
			return null;
		}
	}
}
