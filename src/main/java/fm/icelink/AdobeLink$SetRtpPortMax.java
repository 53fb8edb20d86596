/*
 * Sets the link's upper RTP port bound from an integer argument; this function does not check it
 * against the lower bound.
 */
package fm.icelink;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.Log;

/**
 * setRtpPortMax(value): sets the highest local RTP port.
 */
class AdobeLink$SetRtpPortMax implements FREFunction
{
	final AdobeLink owner;

	AdobeLink$SetRtpPortMax(AdobeLink owner)
	{
		this.owner = owner;
	}

	public FREObject call(FREContext context, FREObject[] args)
	{
		try
		{
			// A non-integer argument makes getAsInt throw, and the old bound stays in place.
			owner.link.setRtpPortMax(args[0].getAsInt());
			return null;
		}
		catch (Exception ex)
		{
			Log.error("Could not set the maximum RTP port.", ex);
			return null;
		}
	}
}
