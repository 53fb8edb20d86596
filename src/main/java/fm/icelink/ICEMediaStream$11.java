/*
 * Adapts the target stream's processSCTPMessage to a two-argument action: the untyped invoke casts
 * to a message and a stream id, and the typed overload forwards both, dropping any exception
 * raised.
 */
package fm.icelink;

import fm.DoubleAction;

class ICEMediaStream$11 extends DoubleAction
{
    final ICEMediaStream owner;
    final ICEMediaStream target;
    
    /* package */ ICEMediaStream$11(ICEMediaStream owner, ICEMediaStream target)
{
        this.owner = owner;
this.target = target; 
    }


    @Override
    public void invoke(Object arg1, Object arg2)
    {
        // Casting null to Integer passes null through; only a wrongly typed argument fails here,
        // outside the try.
        invoke((SCTPMessage)arg1, (Integer)arg2);
    }

    public void invoke(SCTPMessage message, Integer streamId)
    {
        try
        {
            target.processSCTPMessage(message, streamId);
        }
        catch (Exception e)
        {
        }
    }
}
