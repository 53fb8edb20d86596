/*
 * Gives the link a new relay username read as a string from the first argument.
 */
package fm.icelink;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.Log;

/**
 * setRelayUsername(value): sets the relay username.
 */
class AdobeLink$SetRelayUsername implements FREFunction
{
	final AdobeLink owner;

	AdobeLink$SetRelayUsername(AdobeLink owner)
	{
		this.owner = owner;
	}

	public FREObject call(FREContext context, FREObject[] args)
	{
		try
		{
			// The argument is read with getAsString, so a non-string throws and only the log
			// records the failure.
			owner.link.setRelayUsername(args[0].getAsString());
			return null;
		}
		catch (Exception ex)
		{
			Log.error("Could not set the relay username.", ex);
			return null;
		}
	}
}
