/*
 * Adapts the target stream's discoverCandidatesServerBindSuccess to a one-argument action: the
 * untyped argument is cast to bind-success args and forwarded, and any exception from the handler
 * is caught and dropped.
 */
package fm.icelink;

import fm.SingleAction;

class ICEMediaStream$15 extends SingleAction
{
    final ICEMediaStream owner;
    final ICEMediaStream target;
    
    /* package */ ICEMediaStream$15(ICEMediaStream owner, ICEMediaStream target)
{
        this.owner = owner;
this.target = target; 
    }


    @Override
    public void invoke(Object data)
    {
        // The cast sits outside the try, so only a wrong argument type escapes to the caller.
        invoke((ICEServerBindSuccessArgs)data);
    }

    public void invoke(ICEServerBindSuccessArgs successArgs)
    {
        try
        {
            target.discoverCandidatesServerBindSuccess(successArgs);
        }
        catch (Exception e)
        {
        }
    }
}
