/*
 * Gives the link a new relay realm read as a string from the first argument.
 */
package fm.icelink;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.Log;

/**
 * setRelayRealm(value): sets the relay realm.
 */
class AdobeLink$SetRelayRealm implements FREFunction
{
	final AdobeLink owner;

	AdobeLink$SetRelayRealm(AdobeLink owner)
	{
		this.owner = owner;
	}

	public FREObject call(FREContext context, FREObject[] args)
	{
		try
		{
			// The argument is read with getAsString, so a non-string throws and only the log
			// records the failure.
			owner.link.setRelayRealm(args[0].getAsString());
			return null;
		}
		catch (Exception ex)
		{
			Log.error("Could not set the relay realm.", ex);
			return null;
		}
	}
}
