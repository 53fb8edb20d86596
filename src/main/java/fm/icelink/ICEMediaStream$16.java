/*
 * Adapts the target stream's discoverCandidatesServerAllocateSuccess to a one-argument action: the
 * untyped argument is cast to allocate-success args and forwarded, with any handler exception
 * caught and dropped.
 */
package fm.icelink;

import fm.SingleAction;

class ICEMediaStream$16 extends SingleAction
{
    final ICEMediaStream owner;
    final ICEMediaStream target;
    
    /* package */ ICEMediaStream$16(ICEMediaStream owner, ICEMediaStream target)
{
        this.owner = owner;
this.target = target; 
    }


    @Override
    public void invoke(Object data)
    {
        // The cast sits outside the try, so only a wrong argument type escapes to the caller.
        invoke((ICEServerAllocateSuccessArgs)data);
    }

    public void invoke(ICEServerAllocateSuccessArgs successArgs)
    {
        try
        {
            target.discoverCandidatesServerAllocateSuccess(successArgs);
        }
        catch (Exception e)
        {
        }
    }
}
