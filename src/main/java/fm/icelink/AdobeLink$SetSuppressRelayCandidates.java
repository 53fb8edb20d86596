/*
 * Sets the link's relay-candidate suppression flag from a boolean argument.
 */
package fm.icelink;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.Log;

/**
 * setSuppressRelayCandidates(value): sets whether relay candidates are kept from the peer.
 */
class AdobeLink$SetSuppressRelayCandidates implements FREFunction
{
	final AdobeLink owner;

	AdobeLink$SetSuppressRelayCandidates(AdobeLink owner)
	{
		this.owner = owner;
	}

	public FREObject call(FREContext context, FREObject[] args)
	{
		try
		{
			// A non-boolean argument makes getAsBool throw, and the flag keeps its old value.
			owner.link.setSuppressRelayCandidates(args[0].getAsBool());
			return null;
		}
		catch (Exception ex)
		{
			Log.error("Could not set the relay candidate suppression.", ex);
			return null;
		}
	}
}
