/*
 * Copies the link's server addresses into a new ActionScript array of the same length, one string
 * object per slot and in the same order; for two addresses, slots 0 and 1 hold them as given.
 */
package fm.icelink;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.Log;

/**
 * getServerAddresses(): the STUN/TURN server addresses as an array of strings.
 */
class AdobeLink$GetServerAddresses implements FREFunction
{
	final AdobeLink owner;

	AdobeLink$GetServerAddresses(AdobeLink owner)
	{
		this.owner = owner;
	}

	public FREObject call(FREContext context, FREObject[] args)
	{
		try
		{
			String[] serverAddresses = owner.link.getServerAddresses();
			// An unset list is returned as null rather than as an empty array, so ActionScript can
			// tell "unset" from "set to none".
			if (serverAddresses == null)
			{
				return null;
			}
			FREArray result = FREArray.newArray(serverAddresses.length);
			for (int i = 0; i < serverAddresses.length; i++)
			{
				result.setObjectAt(i, FREObject.newObject(serverAddresses[i]));
			}
			return result;
		}
		catch (Exception ex)
		{
			Log.error("Could not get the server addresses.", ex);
			return null;
		}
	}
}
