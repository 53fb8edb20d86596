/*
 * Adapts the target stream's processDTLSEncryptionMode to a one-argument action, casting the
 * untyped argument to an EncryptionMode and forwarding it, with any exception from the handler
 * caught and dropped.
 */
package fm.icelink;

import fm.SingleAction;

class ICEMediaStream$12 extends SingleAction
{
    final ICEMediaStream owner;
    final ICEMediaStream target;
    
    /* package */ ICEMediaStream$12(ICEMediaStream owner, ICEMediaStream target)
{
        this.owner = owner;
this.target = target; 
    }


    @Override
    public void invoke(Object data)
    {
        // A wrongly typed argument fails with ClassCastException here, before the try block is
        // reached.
        invoke((EncryptionMode)data);
    }

    public void invoke(EncryptionMode mode)
    {
        try
        {
            target.processDTLSEncryptionMode(mode);
        }
        catch (Exception e)
        {
        }
    }
}
