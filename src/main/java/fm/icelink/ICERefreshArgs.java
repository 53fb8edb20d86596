/*
 * Carries three callbacks, for completion, failure and success, that go along with a refresh; each
 * stays null until its setter is called, and the setters accept any value, null included.
 */
package fm.icelink;

import fm.Dynamic;
import fm.SingleAction;

class ICERefreshArgs extends Dynamic
{
    private SingleAction _onComplete;
    public SingleAction getOnComplete() { return _onComplete; }
    
    private SingleAction _onFailure;
    public SingleAction getOnFailure() { return _onFailure; }
    
    private SingleAction _onSuccess;
    public SingleAction getOnSuccess() { return _onSuccess; }
    
    /**
     * Leaves every callback null; nothing here requires one to be set.
     */
    public ICERefreshArgs()
    {
    }
    
    public void setOnComplete(SingleAction value)
    {
        _onComplete = value;
    }
    
    public void setOnFailure(SingleAction value)
    {
        _onFailure = value;
    }
    
    public void setOnSuccess(SingleAction value)
    {
        _onSuccess = value;
    }
}
