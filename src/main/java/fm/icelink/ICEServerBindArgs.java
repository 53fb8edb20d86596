/*
 * Describes a bind sent from one UDP host candidate to a list of servers: an index picks the
 * current server address, and three callbacks report success, failure and completion. Unlike the
 * allocate variant it carries no credentials, and the fields are set only through the constructor
 * and setters.
 */
package fm.icelink;

import fm.ArrayExtensions;
import fm.Dynamic;
import fm.SingleAction;

class ICEServerBindArgs extends Dynamic
{
    private ICEUdpHostCandidate _hostCandidate;
    public ICEUdpHostCandidate getHostCandidate() { return _hostCandidate; }
    
    /**
     * Starts at 0; raising it past the last address makes getServerAddress return null.
     */
    private int _index;
    public int getIndex() { return _index; }
    
    private SingleAction _onComplete;
    public SingleAction getOnComplete() { return _onComplete; }
    
    private SingleAction _onFailure;
    public SingleAction getOnFailure() { return _onFailure; }
    
    private SingleAction _onSuccess;
    public SingleAction getOnSuccess() { return _onSuccess; }
    
    public TransportAddress getServerAddress()
    {
        // Example: with addresses {s0, s1}, index 1 gives s1 and index 2 gives null; an empty
        // array gives null even at index 0.
        return getIndex() < ArrayExtensions.getLength(getServerAddresses()) ? getServerAddresses()[getIndex()] : null;
    }
    
    private TransportAddress[] _serverAddresses;
    public TransportAddress[] getServerAddresses() { return _serverAddresses; }
    
    public ICEServerBindArgs(ICEUdpHostCandidate hostCandidate, TransportAddress[] serverAddresses)
        throws Exception
    {
        // Both inputs are required, and the checks run before either field is stored, so a
        // rejected call stores nothing; an empty address array is accepted.
        if (hostCandidate == null)
            throw new Exception("hostCandidate cannot be null.");
        if (serverAddresses == null)
            throw new Exception("serverAddresses cannot be null.");
        setServerAddresses(serverAddresses);
        setHostCandidate(hostCandidate);
    }
    
    public void setHostCandidate(ICEUdpHostCandidate value)
    {
        _hostCandidate = value;
    }
    
    public void setIndex(int value)
    {
        _index = value;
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
    
    /**
     * No null check, so the constructor's guarantee can be undone by a later call.
     */
    public void setServerAddresses(TransportAddress[] value)
    {
        _serverAddresses = value;
    }
}
