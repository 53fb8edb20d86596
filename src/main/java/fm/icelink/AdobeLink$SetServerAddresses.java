/*
 * Turns an ActionScript array of strings into a Java String[] of the same length and gives it to
 * the link; a null argument passes null, unsetting the addresses.
 */
package fm.icelink;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.Log;

/**
 * setServerAddresses(addresses): sets the STUN/TURN server addresses from an array of strings.
 */
class AdobeLink$SetServerAddresses implements FREFunction
{
	final AdobeLink owner;

	AdobeLink$SetServerAddresses(AdobeLink owner)
	{
		this.owner = owner;
	}

	public FREObject call(FREContext context, FREObject[] args)
	{
		try
		{
			String[] serverAddresses = null;
			// Only a null argument skips the copy; any object that is not an array fails the cast
			// below and is logged.
			if (args[0] != null)
			{
				FREArray array = (FREArray)args[0];
				// getLength returns a long, which is narrowed to int for the Java array size.
				serverAddresses = new String[(int)array.getLength()];
				for (int i = 0; i < serverAddresses.length; i++)
				{
					// Every element must be a string; one bad element aborts the whole call before
					// the setter runs, so the link keeps its previous addresses.
					serverAddresses[i] = array.getObjectAt(i).getAsString();
				}
			}
			owner.link.setServerAddresses(serverAddresses);
			return null;
		}
		catch (Exception ex)
		{
			Log.error("Could not set the server addresses.", ex);
			return null;
		}
	}
}
