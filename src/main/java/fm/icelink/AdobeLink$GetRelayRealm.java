/*
 * Gives the link's relay realm to ActionScript as a string, passing the link's value to
 * FREObject.newObject as it is.
 */
package fm.icelink;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.Log;

/**
 * getRelayRealm(): the relay realm.
 */
class AdobeLink$GetRelayRealm implements FREFunction
{
	final AdobeLink owner;

	AdobeLink$GetRelayRealm(AdobeLink owner)
	{
		this.owner = owner;
	}

	public FREObject call(FREContext context, FREObject[] args)
	{
		try
		{
			return FREObject.newObject(owner.link.getRelayRealm());
		}
		catch (Exception ex)
		{
			// Any exception is logged under this message and turned into a null result.
			Log.error("Could not get the relay realm.", ex);
			return null;
		}
	}
}
