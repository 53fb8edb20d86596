/*
 * Adapts the target stream's processSTUNRequest to a four-argument action: the untyped invoke
 * casts to a STUN request, local candidate, remote address and authenticate flag, and the typed
 * overload forwards them, dropping any exception.
 */
package fm.icelink;

import fm.Action4;

class ICEMediaStream$8 extends Action4
{
    final ICEMediaStream owner;
    final ICEMediaStream target;
    
    /* package */ ICEMediaStream$8(ICEMediaStream owner, ICEMediaStream target)
{
        this.owner = owner;
this.target = target; 
    }


    @Override
    public void invoke(Object arg1, Object arg2, Object arg3, Object arg4)
    {
        // All four casts run before the try block, so a wrongly typed argument throws
        // ClassCastException to the caller; a null flag stays null as a Boolean.
        invoke((STUNMessage)arg1, (ICECandidate)arg2, (TransportAddress)arg3, (Boolean)arg4);
    }

    public void invoke(STUNMessage request, ICECandidate localCandidate, TransportAddress remoteAddress, Boolean authenticate)
    {
        try
        {
            target.processSTUNRequest(request, localCandidate, remoteAddress, authenticate);
        }
        catch (Exception e)
        {
        }
    }
}
