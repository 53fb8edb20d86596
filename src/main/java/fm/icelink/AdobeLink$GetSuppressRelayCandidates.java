/*
 * Sends the link's relay-candidate suppression flag to ActionScript as a boolean.
 */
package fm.icelink;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.Log;

/**
 * getSuppressRelayCandidates(): whether relay candidates are kept from the peer.
 */
class AdobeLink$GetSuppressRelayCandidates implements FREFunction
{
	final AdobeLink owner;

	AdobeLink$GetSuppressRelayCandidates(AdobeLink owner)
	{
		this.owner = owner;
	}

	public FREObject call(FREContext context, FREObject[] args)
	{
		try
		{
			return FREObject.newObject(owner.link.getSuppressRelayCandidates());
		}
		catch (Exception ex)
		{
			// An exception is logged and yields null, which the caller must not read as false.
			Log.error("Could not get the relay candidate suppression.", ex);
			return null;
		}
	}
}
