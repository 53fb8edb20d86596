/*
 * Sends the link's upper RTP port bound to ActionScript as an integer; this function does not
 * check its range.
 */
package fm.icelink;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.Log;

/**
 * getRtpPortMax(): the highest local RTP port.
 */
class AdobeLink$GetRtpPortMax implements FREFunction
{
	final AdobeLink owner;

	AdobeLink$GetRtpPortMax(AdobeLink owner)
	{
		this.owner = owner;
	}

	public FREObject call(FREContext context, FREObject[] args)
	{
		try
		{
			return FREObject.newObject(owner.link.getRtpPortMax());
		}
		catch (Exception ex)
		{
			// An exception is logged and reaches the caller as null, never as a port number.
			Log.error("Could not get the maximum RTP port.", ex);
			return null;
		}
	}
}
