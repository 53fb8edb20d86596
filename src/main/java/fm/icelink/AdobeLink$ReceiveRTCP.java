/*
 * Takes one RTCP event from the owner and packs it into a two-slot ActionScript array: slot 0
 * holds the packets as one byte array, slot 1 holds the stream index.
 */
package fm.icelink;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.Log;

/**
 * receiveRTCP(): takes the next received RTCP packets (one call per onReceiveRTCP event) as
 * [compound packet bytes, stream index].
 */
class AdobeLink$ReceiveRTCP implements FREFunction
{
	final AdobeLink owner;

	AdobeLink$ReceiveRTCP(AdobeLink owner)
	{
		this.owner = owner;
	}

	public FREObject call(FREContext context, FREObject[] args)
	{
		try
		{
			// Each call handles exactly one event's args, so ActionScript is expected to call this
			// once for each RTCP event it sees.
			LinkReceiveRTCPArgs e = owner.popReceiveRTCPArgs();
			FREArray result = FREArray.newArray(2);
			// All packets of the event go into a single byte array, the same compound form that
			// SendRTCPInternal parses back with RTCPPacket.parseBytes.
			result.setObjectAt(0, FREByteArray.newByteArray(RTCPPacket.getBytes(e.getPackets())));
			result.setObjectAt(1, FREObject.newObject(e.getStreamIndex()));
			return result;
		}
		catch (Exception ex)
		{
			Log.error("Could not receive RTCP.", ex);
			return null;
		}
	}
}
