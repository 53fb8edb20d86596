/*
 * Adapts the target stream's processRTCPPackets to a three-argument action: the untyped invoke
 * casts to an RTCP packet array, local candidate and remote address, and the typed overload
 * forwards them, dropping any exception.
 */
package fm.icelink;

import fm.Action3;

class ICEMediaStream$9 extends Action3
{
    final ICEMediaStream owner;
    final ICEMediaStream target;
    
    /* package */ ICEMediaStream$9(ICEMediaStream owner, ICEMediaStream target)
{
        this.owner = owner;
this.target = target; 
    }


    @Override
    public void invoke(Object arg1, Object arg2, Object arg3)
    {
        // The first argument must be an RTCPPacket array itself; the casts run outside the try, so
        // a mismatch reaches the caller.
        invoke((RTCPPacket[])arg1, (ICECandidate)arg2, (TransportAddress)arg3);
    }

    public void invoke(RTCPPacket[] packets, ICECandidate localCandidate, TransportAddress remoteAddress)
    {
        try
        {
            target.processRTCPPackets(packets, localCandidate, remoteAddress);
        }
        catch (Exception e)
        {
        }
    }
}
