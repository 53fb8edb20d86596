/*
 * Sets the link's lower RTP port bound from an integer argument; this function does not check it
 * against the upper bound.
 */
package fm.icelink;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.Log;

/**
 * setRtpPortMin(value): sets the lowest local RTP port.
 */
class AdobeLink$SetRtpPortMin implements FREFunction
{
	final AdobeLink owner;

	AdobeLink$SetRtpPortMin(AdobeLink owner)
	{
		this.owner = owner;
	}

	public FREObject call(FREContext context, FREObject[] args)
	{
		try
		{
			// A non-integer argument makes getAsInt throw, and the old bound stays in place.
			owner.link.setRtpPortMin(args[0].getAsInt());
			return null;
		}
		catch (Exception ex)
		{
			Log.error("Could not set the minimum RTP port.", ex);
			return null;
		}
	}
}
