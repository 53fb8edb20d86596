/*
 * Holds what is needed to send one STUN request: the request, destination address, optional TURN
 * relay, attempt counters, the earliest send time and four callbacks for before-send, success,
 * failure and completion. The constructor requires a request and an address; every other field
 * keeps its default or is set later through setters that accept any value.
 */
package fm.icelink;

import fm.Dynamic;
import fm.SingleAction;

class ICESendRequestArgs extends Dynamic
{
    private TransportAddress _address;
    public TransportAddress getAddress() { return _address; }
    
    /**
     * Not set by the constructor, so it starts at 0.
     */
    private int _attempt;
    public int getAttempt() { return _attempt; }
    
    private long _earliestTimeToSend;
    public long getEarliestTimeToSend() { return _earliestTimeToSend; }
    
    private int _maxAttempts;
    public int getMaxAttempts() { return _maxAttempts; }
    
    private SingleAction _onBeforeSend;
    public SingleAction getOnBeforeSend() { return _onBeforeSend; }
    
    private SingleAction _onComplete;
    public SingleAction getOnComplete() { return _onComplete; }
    
    private SingleAction _onFailure;
    public SingleAction getOnFailure() { return _onFailure; }
    
    private SingleAction _onSuccess;
    public SingleAction getOnSuccess() { return _onSuccess; }
    
    private STUNMessage _request;
    public STUNMessage getRequest() { return _request; }
    
    /**
     * Left null unless setTurnRelay is called.
     */
    private TransportAddress _turnRelay;
    public TransportAddress getTurnRelay() { return _turnRelay; }
    
    public ICESendRequestArgs(STUNMessage request, TransportAddress address)
        throws Exception
    {
        // Both checks run before any field is stored, so a rejected call stores nothing and the
        // failure surfaces as a plain Exception with a message naming the argument.
        if (request == null)
            throw new Exception("request cannot be null.");
        if (address == null)
            throw new Exception("address cannot be null.");
        setRequest(request);
        setAddress(address);
        // Explicitly 0, the same as the int default; callers that want retries must raise it with
        // setMaxAttempts.
        setMaxAttempts(0);
    }
    
    /**
     * No null check here, so the non-null address the constructor guarantees can later be replaced
     * by null.
     */
    public void setAddress(TransportAddress value)
    {
        _address = value;
    }
    
    public void setAttempt(int value)
    {
        _attempt = value;
    }
    
    public void setEarliestTimeToSend(long value)
    {
        _earliestTimeToSend = value;
    }
    
    public void setMaxAttempts(int value)
    {
        _maxAttempts = value;
    }
    
    public void setOnBeforeSend(SingleAction value)
    {
        _onBeforeSend = value;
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
     * Like setAddress, this skips the constructor's null check.
     */
    public void setRequest(STUNMessage value)
    {
        _request = value;
    }
    
    public void setTurnRelay(TransportAddress value)
    {
        _turnRelay = value;
    }
}
