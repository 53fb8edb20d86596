/*
 * Adapts the target stream's processRTPPacket to a three-argument action: the untyped invoke casts
 * its arguments to a packet, local candidate and remote address, and the typed overload forwards
 * them, dropping any exception.
 */
package fm.icelink;

import fm.Action3;

class ICEMediaStream$10 extends Action3
{
    final ICEMediaStream owner;
    final ICEMediaStream target;
    
    /* package */ ICEMediaStream$10(ICEMediaStream owner, ICEMediaStream target)
{
        this.owner = owner;
this.target = target; 
    }


    @Override
    public void invoke(Object arg1, Object arg2, Object arg3)
    {
        // The casts run outside the try block, so a wrongly typed argument throws
        // ClassCastException to the caller.
        invoke((RTPPacket)arg1, (ICECandidate)arg2, (TransportAddress)arg3);
    }

    public void invoke(RTPPacket packet, ICECandidate localCandidate, TransportAddress remoteAddress)
    {
        try
        {
            target.processRTPPacket(packet, localCandidate, remoteAddress);
        }
        catch (Exception e)
        {
        }
    }
}
