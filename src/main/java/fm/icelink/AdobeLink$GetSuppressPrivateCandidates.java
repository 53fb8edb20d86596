/*
 * Sends the link's private-candidate suppression flag to ActionScript as a boolean.
 */
package fm.icelink;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.Log;

/**
 * getSuppressPrivateCandidates(): whether private candidates are kept from the peer.
 */
class AdobeLink$GetSuppressPrivateCandidates implements FREFunction
{
	final AdobeLink owner;

	AdobeLink$GetSuppressPrivateCandidates(AdobeLink owner)
	{
		this.owner = owner;
	}

	public FREObject call(FREContext context, FREObject[] args)
	{
		try
		{
			return FREObject.newObject(owner.link.getSuppressPrivateCandidates());
		}
		catch (Exception ex)
		{
			// An exception is logged and yields null, which the caller must not read as false.
			Log.error("Could not get the private candidate suppression.", ex);
			return null;
		}
	}
}
