/*
 * Represents a TURN relay allocation backed by a real TcpSocket, a VirtualTcpSocket, or both, and
 * reports each inbound TCP connection through the onAccept callback. When both sockets are set,
 * the real socket wins: address, port, connect, close and accept all go to it. startAccepting
 * starts the accept loop once under a lock. Each round issues an async accept with one shared
 * TcpAcceptArgs; success hands the accepted sockets to onAccept, and completion starts the next
 * accept until the allocation is closed or expired.
 */
package fm.icelink;

import fm.Log;
import fm.SingleAction;
import fm.TcpAcceptArgs;
import fm.TcpAcceptCompleteArgs;
import fm.TcpAcceptFailureArgs;
import fm.TcpAcceptSuccessArgs;
import fm.TcpConnectArgs;
import fm.TcpSocket;

/**
 * Represents a socket allocated on the TURN server.
 */
class TURNTcpAllocation extends TURNAllocation
{

    /**
     * Real socket
     */
	private TcpSocket _socket;
    private void setSocket(final TcpSocket value)
	{
        _socket = value;
	}
    /**
     * Real socket
     */
    public TcpSocket getSocket()
	{
		return _socket;
	}

    /**
     * Virtual socket
     */
	private VirtualTcpSocket _virtualSocket;
    private void setVirtualSocket(final VirtualTcpSocket value)
	{
        _virtualSocket = value;
	}
    /**
     * Virtual socket
     */
    public VirtualTcpSocket getVirtualSocket()
	{
		return _virtualSocket;
	}

    /**
	 * Get if allocation is closed.
	 */
    public boolean getIsClosed()
	{
	    // The allocation counts as closed if either present socket is closed; an absent socket
	    // never counts.
	    return ((getSocket() != null) && (getSocket().getIsClosed())) || ((getVirtualSocket() != null) && (getVirtualSocket().getIsClosed()));
	}

	/**
	 * Connect to a remote TCP host.
	 */
	public void connect(final TcpConnectArgs args)
	{
	    getSocket().connectAsync(args);
	}

    /**
     * The local IP address of the allocation.
	 */
    @Override
    public String getLocalIPAddress()
	{
	    // The constructor ensures at least one socket is set, so the virtual fallback is reached
	    // only when the real socket is absent.
	    return (getSocket() != null) ? getSocket().getLocalIPAddress() : getVirtualSocket().getLocalIPAddress();
	}

    /**
     * The local port of the allocation.
	 */
    @Override
    public int getLocalPort()
	{
	    return (getSocket() != null) ? getSocket().getLocalPort() : getVirtualSocket().getLocalPort();
	}

    /**
     * Close the allocation.
	 */
	@Override
	public void close()
	{
		// Any exception from closing is swallowed, so callers never see a failure from close.
		try
		{
            if (getSocket() != null)
            {
                getSocket().close();
            }
            else
            {
                getVirtualSocket().close();
            }
        }
		catch (final java.lang.Exception ex)
		{
		}
	}

	/**
	 * This flag is only ever set to true, so the accept loop starts at most once per allocation.
	 */
	private boolean _accepting = false;
    private Object _acceptingLock = new Object();
	private TcpAcceptArgs _acceptArgs = null;

	/**
	 * Start accepting connection on the allocation.
	 */
	public void startAccepting()
	{
	    synchronized (_acceptingLock)
	    {
	        // The check and set happen under _acceptingLock, so concurrent calls cannot start two
	        // loops.
	        if (_accepting)
	        {
	            return;
	        }
            _accepting = true;
        }
        doAccept();
	}
    private void doAccept()
	{
		// This is both the first entry into the loop and the re-arm from acceptComplete, so a
		// closed allocation stops accepting here.
		if (!getIsClosed())
		{
		    accept();
		}
	}
    private void accept()
	{
		try
		{
		    // The args are built once and reused on every round, so the same three handlers fire
		    // for each accept.
		    if (_acceptArgs == null)
            {
                TcpAcceptArgs acceptArgs = new TcpAcceptArgs(null);
                acceptArgs.setOnSuccess(_acceptSuccessEvent);
                acceptArgs.setOnFailure(_acceptFailureEvent);
                acceptArgs.setOnComplete(_acceptCompleteEvent);
                _acceptArgs = acceptArgs;
            }

		    // Start accept!
            if (getSocket() != null)
            {
                getSocket().acceptAsync(_acceptArgs);
            }
            else
            {
                getVirtualSocket().acceptAsync(_acceptArgs);
            }
		}
		catch (final java.lang.Exception ex)
		{
			if (Log.getIsDebugEnabled())
			{
				Log.debug(fm.StringExtensions.format("Could not accept on allocation socket. {0}", ex.getMessage()));
			}
            // If an accept cannot be started, the socket it was issued on is closed instead.
            if (getSocket() != null)
            {
                getSocket().close();
            }
            else
            {
                getVirtualSocket().close();
            }
        }
	}

	private SingleAction _acceptSuccessEvent;
    final void acceptSuccess(final TcpAcceptSuccessArgs e)
    {
		try
		{
			// Passes the real accepted socket along with the virtual one stored in the args, which
			// is null when a real socket accepted. Errors from onAccept are dropped, so the
			// completion handler still re-arms the loop.
			_onAccept.invoke(new TURNSocketAcceptedArgs(this, e.getAcceptSocket(), TcpAcceptSuccessArgsExtensions.getVirtualAcceptSocket(e)));
		}
		catch (final java.lang.Exception ex)
		{
		}
	}

	private SingleAction _acceptFailureEvent;
    /**
     * Failures are not handled here; acceptComplete still decides whether to accept again.
     */
    final void acceptFailure(final TcpAcceptFailureArgs e)
    {
	}

	private SingleAction _acceptCompleteEvent;
    final void acceptComplete(final TcpAcceptCompleteArgs e)
    {
		// Starting the next accept only from completion keeps at most one accept outstanding at a
		// time.
		if (!getIsClosed() && !super.getIsExpired())
		{
            doAccept();
		}
	}
	private SingleAction _onAccept;
	public TURNTcpAllocation(final byte[] id, final TcpSocket socket, final VirtualTcpSocket virtualSocket, final TransportAddress relayTransportAddress, final String username, final String password, final int lifetime, final SingleAction onAccept, final SingleAction onExpire) throws java.lang.Exception
	{
		super(id, null, relayTransportAddress, username, password, lifetime, onExpire);

		// Either socket may be null, but not both, and onAccept is required.
		if (socket == null && virtualSocket == null)
        {
            throw new java.lang.Exception("socket cannot be null");
        }
        else if (onAccept == null)
        {
            throw new java.lang.Exception("onAccept cannot be null");
        }

        setSocket(socket);
        setVirtualSocket(virtualSocket);
        _onAccept = onAccept;
        // These wrappers bind the socket events to this instance and swallow any exception, so a
        // handler error never propagates back into the socket's event dispatch.
        _acceptSuccessEvent = new SingleAction<TcpAcceptSuccessArgs>()
        {
            public void invoke(TcpAcceptSuccessArgs e)
            {
                try
                {
                    acceptSuccess(e);
                }
                catch (Exception ex)
                {
                }
            }
        };
        _acceptFailureEvent = new SingleAction<TcpAcceptFailureArgs>()
        {
            public void invoke(TcpAcceptFailureArgs e)
            {
                try
                {
                    acceptFailure(e);
                }
                catch (Exception ex)
                {
                }
            }
        };
        _acceptCompleteEvent = new SingleAction<TcpAcceptCompleteArgs>()
        {
            public void invoke(TcpAcceptCompleteArgs e)
            {
                try
                {
                    acceptComplete(e);
                }
                catch (Exception ex)
                {
                }
            }
        };
	}
}
