/*
 * Adapts the target stream's serverAllocateSuccess to a one-argument action: the untyped argument
 * is cast to send-request success args and forwarded, and any exception the handler throws is
 * caught and dropped.
 */
package fm.icelink;

import fm.SingleAction;

class ICEMediaStream$2 extends SingleAction
{
    final ICEMediaStream owner;
    final ICEMediaStream target;
    
    /* package */ ICEMediaStream$2(ICEMediaStream owner, ICEMediaStream target)
{
        this.owner = owner;
this.target = target; 
    }


    @Override
    public void invoke(Object data)
    {
        // The cast sits outside the try, so a wrong argument type escapes as ClassCastException.
        invoke((ICESendRequestSuccessArgs)data);
    }

    public void invoke(ICESendRequestSuccessArgs successArgs)
    {
        try
        {
            target.serverAllocateSuccess(successArgs);
        }
        catch (Exception e)
        {
        }
    }
}
