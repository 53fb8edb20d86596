/*
 * Describes an allocation sent from one UDP host candidate to a list of servers: parallel arrays
 * hold server addresses and the usernames, realms and passwords to use with them, and an index
 * selects the current entry. Credential getters fall back to the last array entry when the index
 * passes the end of a shorter credential array, while the server address becomes null once the
 * index passes the last address. Callbacks for success, failure and completion are set separately.
 */
package fm.icelink;

import fm.ArrayExtensions;
import fm.Dynamic;
import fm.SingleAction;

class ICEServerAllocateArgs extends Dynamic
{
    private ICEUdpHostCandidate _hostCandidate;
    public ICEUdpHostCandidate getHostCandidate() { return _hostCandidate; }
    
    /**
     * Starts at 0, so the first server and first credentials apply until setIndex moves it.
     */
    private int _index;
    public int getIndex() { return _index; }
    
    private SingleAction _onComplete;
    public SingleAction getOnComplete() { return _onComplete; }
    
    private SingleAction _onFailure;
    public SingleAction getOnFailure() { return _onFailure; }
    
    private SingleAction _onSuccess;
    public SingleAction getOnSuccess() { return _onSuccess; }
    
    // Falls back to the last password when the index runs past the array.
    public String getPassword()
    {
        // Example: passwords {a, b} with index 3 returns b; index 1 returns b; an empty array
        // returns null. A negative index passes the comparison and throws
        // ArrayIndexOutOfBoundsException.
        return ArrayExtensions.getLength(getPasswords()) > 0 ? getIndex() < ArrayExtensions.getLength(getPasswords()) ? getPasswords()[getIndex()] : getPasswords()[ArrayExtensions.getLength(getPasswords()) - 1] : null;
    }
    
    private String[] _passwords;
    public String[] getPasswords() { return _passwords; }
    
    public String getRealm()
    {
        // Same selection rule as the password: realms {r} with any non-negative index gives r, so
        // one realm can serve every server; an empty array gives null.
        return ArrayExtensions.getLength(getRealms()) > 0 ? getIndex() < ArrayExtensions.getLength(getRealms()) ? getRealms()[getIndex()] : getRealms()[ArrayExtensions.getLength(getRealms()) - 1] : null;
    }
    
    private String[] _realms;
    public String[] getRealms() { return _realms; }
    
    public TransportAddress getServerAddress()
    {
        // No fallback here: with addresses {s0, s1}, index 1 gives s1 and index 2 gives null,
        // which marks the end of the server list.
        return getIndex() < ArrayExtensions.getLength(getServerAddresses()) ? getServerAddresses()[getIndex()] : null;
    }
    
    private TransportAddress[] _serverAddresses;
    public TransportAddress[] getServerAddresses() { return _serverAddresses; }
    
    public String getUsername()
    {
        // Same last-entry fallback for usernames: usernames {u} with index 2 still yields u.
        return ArrayExtensions.getLength(getUsernames()) > 0 ? getIndex() < ArrayExtensions.getLength(getUsernames()) ? getUsernames()[getIndex()] : getUsernames()[ArrayExtensions.getLength(getUsernames()) - 1] : null;
    }
    
    private String[] _usernames;
    public String[] getUsernames() { return _usernames; }
    
    public ICEServerAllocateArgs(ICEUdpHostCandidate hostCandidate, TransportAddress[] serverAddresses, String[] usernames, String[] realms, String[] passwords)
        throws Exception
    {
        // All five inputs are required, and each check runs before any field is stored, so a
        // rejected call stores nothing; empty arrays are accepted and make the matching getters
        // return null.
        if (hostCandidate == null)
            throw new Exception("hostCandidate cannot be null.");
        if (serverAddresses == null)
            throw new Exception("serverAddresses cannot be null.");
        if (usernames == null)
            throw new Exception("usernames cannot be null.");
        if (realms == null)
            throw new Exception("realms cannot be null.");
        if (passwords == null)
            throw new Exception("passwords cannot be null.");
        setHostCandidate(hostCandidate);
        setServerAddresses(serverAddresses);
        setUsernames(usernames);
        setRealms(realms);
        setPasswords(passwords);
    }
    
    public void setHostCandidate(ICEUdpHostCandidate value)
    {
        _hostCandidate = value;
    }
    
    /**
     * No bounds check; the getters above decide what an index beyond the arrays yields.
     */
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
    
    public void setPasswords(String[] value)
    {
        _passwords = value;
    }
    
    public void setRealms(String[] value)
    {
        _realms = value;
    }
    
    public void setServerAddresses(TransportAddress[] value)
    {
        _serverAddresses = value;
    }
    
    public void setUsernames(String[] value)
    {
        _usernames = value;
    }
}
