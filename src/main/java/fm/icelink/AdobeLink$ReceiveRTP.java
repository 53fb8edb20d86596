/*
 * Takes one RTP event from the owner and packs it into a two-slot ActionScript array: slot 0 holds
 * the serialized packet, slot 1 holds the stream index.
 */
package fm.icelink;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.Log;

/**
 * receiveRTP(): takes the next received RTP packet (one call per onReceiveRTP event) as [packet
 * bytes, stream index].
 */
class AdobeLink$ReceiveRTP implements FREFunction
{
	final AdobeLink owner;

	AdobeLink$ReceiveRTP(AdobeLink owner)
	{
		this.owner = owner;
	}

	public FREObject call(FREContext context, FREObject[] args)
	{
		try
		{
			// Each call handles exactly one event's args, so ActionScript is expected to call this
			// once for each RTP event it sees.
			LinkReceiveRTPArgs e = owner.popReceiveRTPArgs();
			FREArray result = FREArray.newArray(2);
			// The packet is turned back into raw bytes, the same form that SendRTPInternal parses
			// with RTPPacket.parseBytes.
			result.setObjectAt(0, FREByteArray.newByteArray(e.getPacket().getBytes()));
			result.setObjectAt(1, FREObject.newObject(e.getStreamIndex()));
			return result;
		}
		catch (Exception ex)
		{
			Log.error("Could not receive RTP.", ex);
			return null;
		}
	}
}
