/*
 * Gives the link's relay password to ActionScript as a string, passing the link's value to
 * FREObject.newObject as it is.
 */
package fm.icelink;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.Log;

/**
 * getRelayPassword(): the relay password.
 */
class AdobeLink$GetRelayPassword implements FREFunction
{
	final AdobeLink owner;

	AdobeLink$GetRelayPassword(AdobeLink owner)
	{
		this.owner = owner;
	}

	public FREObject call(FREContext context, FREObject[] args)
	{
		try
		{
			return FREObject.newObject(owner.link.getRelayPassword());
		}
		catch (Exception ex)
		{
			// Any exception is logged under this message and turned into a null result.
			Log.error("Could not get the relay password.", ex);
			return null;
		}
	}
}
