/*
 * Gives the link a new relay password read as a string from the first argument.
 */
package fm.icelink;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.Log;

/**
 * setRelayPassword(value): sets the relay password.
 */
class AdobeLink$SetRelayPassword implements FREFunction
{
	final AdobeLink owner;

	AdobeLink$SetRelayPassword(AdobeLink owner)
	{
		this.owner = owner;
	}

	public FREObject call(FREContext context, FREObject[] args)
	{
		try
		{
			// The argument is read with getAsString, so a non-string throws and only the log
			// records the failure.
			owner.link.setRelayPassword(args[0].getAsString());
			return null;
		}
		catch (Exception ex)
		{
			Log.error("Could not set the relay password.", ex);
			return null;
		}
	}
}
