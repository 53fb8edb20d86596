/*
 * Adapts the target stream's serverBindSuccess to a one-argument action: the untyped argument is
 * cast to send-request success args and forwarded, and any exception the handler throws is caught
 * and dropped.
 */
package fm.icelink;

import fm.SingleAction;

class ICEMediaStream$4 extends SingleAction
{
    final ICEMediaStream owner;
    final ICEMediaStream target;
    
    /* package */ ICEMediaStream$4(ICEMediaStream owner, ICEMediaStream target)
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
            target.serverBindSuccess(successArgs);
        }
        catch (Exception e)
        {
        }
    }
}
