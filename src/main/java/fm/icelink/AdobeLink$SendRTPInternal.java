/*
 * Parses the ActionScript byte array into one RTP packet and sends it with the given payload type
 * on the given stream index, returning the link's integer result.
 */
package fm.icelink;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.Log;

/**
 * sendRTPInternal(packet, payloadType, streamIndex): sends RTP packet bytes with the negotiated
 * payload type; returns what the link returns (-1 if not sent).
 */
class AdobeLink$SendRTPInternal implements FREFunction
{
	final AdobeLink owner;

	AdobeLink$SendRTPInternal(AdobeLink owner)
	{
		this.owner = owner;
	}

	public FREObject call(FREContext context, FREObject[] args)
	{
		try
		{
			RTPPacket packet = RTPPacket.parseBytes(AdobeLink.getBytes(args[0]));
			// The arguments are taken by position: args[1] is the payload type and args[2] the
			// stream index; a parse or argument error gives null, not -1.
			return FREObject.newObject(owner.link.sendRTPInternal(packet, args[1].getAsInt(), args[2].getAsInt()));
		}
		catch (Exception ex)
		{
			Log.error("Could not send RTP.", ex);
			return null;
		}
	}
}
