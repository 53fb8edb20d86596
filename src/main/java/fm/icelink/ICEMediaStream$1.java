/*
 * Wraps a media stream as a one-argument action that passes its argument to that stream's
 * closeComplete, catching and dropping any exception thrown there so it never reaches the caller.
 */
package fm.icelink;

import fm.SingleAction;

class ICEMediaStream$1 extends SingleAction
{
    final ICEMediaStream owner;
    final ICEMediaStream target;
    
    /* package */ ICEMediaStream$1(ICEMediaStream owner, ICEMediaStream target)
{
        this.owner = owner;
this.target = target; 
    }


    @Override
    public void invoke(Object dynamicArgs)
    {
        try
        {
            target.closeComplete(dynamicArgs);
        }
        catch (Exception e)
        {
        }
    }
}
