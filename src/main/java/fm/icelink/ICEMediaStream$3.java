/*
 * Adapts the target stream's serverAllocateFailure to a one-argument action: the untyped argument
 * is cast to send-request failure args and forwarded, and any exception the handler throws is
 * caught and dropped.
 */
package fm.icelink;

import fm.SingleAction;

class ICEMediaStream$3 extends SingleAction
{
    final ICEMediaStream owner;
    final ICEMediaStream target;
    
    /* package */ ICEMediaStream$3(ICEMediaStream owner, ICEMediaStream target)
{
        this.owner = owner;
this.target = target; 
    }


    @Override
    public void invoke(Object data)
    {
        // The cast sits outside the try, so a wrong argument type escapes as ClassCastException.
        invoke((ICESendRequestFailureArgs)data);
    }

    public void invoke(ICESendRequestFailureArgs failureArgs)
    {
        try
        {
            target.serverAllocateFailure(failureArgs);
        }
        catch (Exception e)
        {
        }
    }
}
