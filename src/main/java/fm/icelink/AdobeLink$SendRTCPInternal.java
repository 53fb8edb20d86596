/*
 * Parses the ActionScript byte array into RTCP packets, sends them on the given stream index and
 * returns the link's integer result.
 */
package fm.icelink;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.Log;

/**
 * sendRTCPInternal(packets, streamIndex): sends compound RTCP packet bytes; returns what the link
 * returns (-1 if not sent).
 */
class AdobeLink$SendRTCPInternal implements FREFunction
{
	final AdobeLink owner;

	AdobeLink$SendRTCPInternal(AdobeLink owner)
	{
		this.owner = owner;
	}

	public FREObject call(FREContext context, FREObject[] args)
	{
		try
		{
			// Parsing happens before the send, so if AdobeLink.getBytes or parseBytes throws, the
			// caller gets null rather than the link's -1.
			RTCPPacket[] packets = RTCPPacket.parseBytes(AdobeLink.getBytes(args[0]));
			return FREObject.newObject(owner.link.sendRTCPInternal(packets, args[1].getAsInt()));
		}
		catch (Exception ex)
		{
			Log.error("Could not send RTCP.", ex);
			return null;
		}
	}
}
