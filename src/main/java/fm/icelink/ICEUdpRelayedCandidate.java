/*
 * Holds a TURN allocation and what is needed to keep it alive: credentials, lifetime, permitted
 * peer IPs and a refresh timer. Requests reach the server through the base host candidate's
 * broker. Each caller's args are stored under _argsKey, so the matching success or failure method
 * can get them back. startRefreshing arms a timer, refresh renews the permissions and the
 * allocation, and refreshSuccess arms the timer again, which forms the keep-alive loop. close sets
 * _closed under _lock, which ends that loop, then sends a zero-lifetime Refresh and calls
 * onComplete whether it succeeds or fails.
 */
package fm.icelink;

import fm.Log;
import fm.SingleAction;
import fm.TimeoutTimer;

import java.util.ArrayList;

/**
 * A relayed candidate: an address allocated on a TURN server. A local one sends through its host
 * candidate's socket, wrapped in Send indications to the server, keeps the allocation alive with
 * Refresh requests, creates permissions for the peers it checks and releases the allocation when
 * it closes. A remote one only carries the addresses from the peer's SDP.
 */
class ICEUdpRelayedCandidate extends ICEUdpCandidate
{
	/**
	 * Attempts allowed for permission and refresh requests. The release request in close uses 2
	 * instead.
	 */
	private static int _maxAttempts = 5;
	/**
	 * Key under which send stores the caller's args on each request; every callback reads them
	 * back with this same key.
	 */
	private static String _argsKey = "fm.icelink.relayedcandidate.args";

	/**
	 * Source of the broker. It is null for a remote relayed candidate, so getMessageBroker returns
	 * null there and send can only be used by a local one.
	 */
	private ICEUdpHostCandidate _baseCandidate;
	private TransportAddress _mappedAddress;
	private TransportAddress _serverAddress;
	/**
	 * In seconds. It is replaced by the LIFETIME from each successful refresh and is used both in
	 * the next Refresh request and to time it.
	 */
	private int _lifetime;
	private byte[] _key;
	private String _username;
	private String _realm;
	private String _nonce;
	private TimeoutTimer _refreshTimer;
	private boolean _closed;
	/**
	 * Holds peer IP addresses only, without ports, each stored once; refresh recreates a
	 * permission for every entry. Guarded by _lock.
	 */
	private ArrayList<String> _permissions = new ArrayList<String>();
	/**
	 * Guards _permissions, _closed and _refreshTimer, which are touched from timer and request
	 * callbacks as well as from close.
	 */
	private Object _lock = new Object();

	/**
	 * @param baseCandidate The host candidate the allocation was made from (null for a remote candidate).
	 * @param mappedAddress The public address the server saw (the related address in SDP).
	 * @param serverAddress The TURN server.
	 * @param lifetime The allocation lifetime in seconds.
	 * @param key The long-term key (MD5 of username:realm:password).
	 * @param username The TURN username.
	 * @param realm The server's realm.
	 * @param nonce The server's nonce.
	 */
	public ICEUdpRelayedCandidate(String ipAddress, int port, int componentId, String sdpMediaType, int mediaStreamIndex, ICEUdpHostCandidate baseCandidate, TransportAddress mappedAddress, TransportAddress serverAddress, int lifetime, byte[] key, String username, String realm, String nonce)
	{
		super(ipAddress, port, componentId, sdpMediaType, mediaStreamIndex);
		_baseCandidate = baseCandidate;
		_mappedAddress = mappedAddress;
		_serverAddress = serverAddress;
		_lifetime = lifetime;
		_key = key;
		_username = username;
		_realm = realm;
		_nonce = nonce;
		updateFromBaseCandidate(baseCandidate);
	}

	/**
	 * Gets the public address the TURN server saw for the base.
	 */
	public TransportAddress getMappedAddress()
	{
		return _mappedAddress;
	}

	@Override
	public TransportAddress getServerAddress()
	{
		return _serverAddress;
	}

	@Override
	public ICEMessageBroker getMessageBroker()
	{
		return (_baseCandidate == null) ? null : _baseCandidate.getMessageBroker();
	}

	@Override
	public TransportAddress getTurnRelay()
	{
		return _serverAddress;
	}

	/**
	 * Adds USERNAME, REALM, NONCE and the long-term MESSAGE-INTEGRITY to a request.
	 */
	private void authenticate(STUNMessage request) throws Exception
	{
		request.setUsername(new STUNUsernameAttribute(_username));
		request.setRealm(new STUNRealmAttribute(_realm));
		request.setNonce(new STUNNonceAttribute(_nonce));
		request.setMessageIntegrity(new STUNMessageIntegrityAttribute(_key));
	}

	private void send(STUNMessage request, Object args, SingleAction onSuccess, SingleAction onFailure, int maxAttempts) throws Exception
	{
		// Every request goes to the TURN server rather than a peer, and through the base
		// candidate's broker.
		ICESendRequestArgs sendArgs = new ICESendRequestArgs(request, _serverAddress);
		sendArgs.setMaxAttempts(maxAttempts);
		sendArgs.setOnSuccess(onSuccess);
		sendArgs.setOnFailure(onFailure);
		// The callbacks read this value back by _argsKey. close stores its onComplete action here
		// instead of an args object.
		sendArgs.setDynamicValue(_argsKey, args);
		getMessageBroker().sendRequest(sendArgs);
	}

	/**
	 * Gets the callbacks of the requests to the server: the success and failure of a
	 * create-permission, of a deallocate and of a refresh. A subclass hands out its own.
	 */
	SingleAction createPermissionSuccessCallback()
	{
		// Each call builds a fresh adapter bound to this candidate.
		return new OnCreatePermissionSuccess(this, this);
	}

	SingleAction createPermissionFailureCallback()
	{
		return new OnCreatePermissionFailure(this, this);
	}

	SingleAction deallocateSuccessCallback()
	{
		return new OnDeallocateSuccess(this, this);
	}

	SingleAction deallocateFailureCallback()
	{
		return new OnDeallocateFailure(this, this);
	}

	SingleAction refreshSuccessCallback()
	{
		return new OnRefreshSuccess(this, this);
	}

	SingleAction refreshFailureCallback()
	{
		return new OnRefreshFailure(this, this);
	}

	/**
	 * Asks the TURN server to let the remote address of the args send to this candidate.
	 */
	public void createPermission(ICECreatePermissionArgs args) throws Exception
	{
		STUNCreatePermissionRequest request = new STUNCreatePermissionRequest();
		// Only the IP and port of the remote address go into the attribute. The transaction ID is
		// passed because the XOR encoding of an address depends on it.
		request.setXorPeerAddress(new STUNXorPeerAddressAttribute(args.getRemoteAddress().getIPAddress(), args.getRemoteAddress().getPort(), request.getTransactionId()));
		authenticate(request);
		send(request, args, createPermissionSuccessCallback(), createPermissionFailureCallback(), _maxAttempts);
	}

	void createPermissionSuccess(ICESendRequestSuccessArgs e)
	{
		// Recovers the ICECreatePermissionArgs that createPermission stored on the request.
		// refresh also passes such args, so the cast holds on that path too.
		ICECreatePermissionArgs args = (ICECreatePermissionArgs)e.getDynamicValue(_argsKey);
		synchronized (_lock)
		{
			// Permissions are recorded by IP only and once each. A peer checked on several ports,
			// or renewed by refresh, adds no duplicate entry.
			if (!_permissions.contains(args.getRemoteAddress().getIPAddress()))
			{
				_permissions.add(args.getRemoteAddress().getIPAddress());
			}
		}
		if (args.getOnSuccess() != null)
		{
			ICECreatePermissionSuccessArgs successArgs = new ICECreatePermissionSuccessArgs();
			// The caller's dynamic properties are copied onto the result, so its own state comes
			// back with it.
			successArgs.setDynamicProperties(args.getDynamicProperties());
			args.getOnSuccess().invoke(successArgs);
		}
	}

	void createPermissionFailure(ICESendRequestFailureArgs e)
	{
		// A failed permission is not recorded, so refresh will not renew it. The caller gets the
		// exception together with its dynamic properties.
		ICECreatePermissionArgs args = (ICECreatePermissionArgs)e.getDynamicValue(_argsKey);
		if (args.getOnFailure() != null)
		{
			ICECreatePermissionFailureArgs failureArgs = new ICECreatePermissionFailureArgs();
			failureArgs.setDynamicProperties(args.getDynamicProperties());
			failureArgs.setException(e.getException());
			args.getOnFailure().invoke(failureArgs);
		}
	}

	/**
	 * Refreshes the allocation one minute before its lifetime ends, and the permissions before
	 * their five minutes end, and again after each refresh.
	 */
	void startRefreshing()
	{
		synchronized (_lock)
		{
			// After close, no timer is started, so a Refresh answer that arrives late cannot
			// restart the loop.
			if (_closed)
			{
				return;
			}
			// Each call creates a new timer and replaces the field, so close stops whichever timer
			// is current.
			_refreshTimer = new TimeoutTimer(new SingleAction()
			{
				public void invoke(Object state)
				{
					refresh(new ICERefreshArgs());
				}
			}, null);
			// Delay in milliseconds: lifetime minus 60 seconds, capped at 240 and at least 30.
			// Example: lifetime 600 gives min(540, 240) = 240 s; 200 gives 140 s; 60 gives max(0,
			// 30) = 30 s.
			_refreshTimer.start(Math.max(Math.min(_lifetime - 60, 240), 30) * 1000);
		}
	}

	/**
	 * Sends a Refresh request for the allocation's lifetime and renews the permissions.
	 */
	void refresh(ICERefreshArgs args)
	{
		try
		{
			String[] permissions;
			synchronized (_lock)
			{
				// The list is copied under the lock and used outside it, because
				// createPermissionSuccess takes the same lock to add entries.
				permissions = _permissions.toArray(new String[0]);
			}
			for (String ipAddress : permissions)
			{
				// Port 0 is given because permissions are kept per IP. These args are built here,
				// with no caller of their own.
				createPermission(new ICECreatePermissionArgs(new TransportAddress(ipAddress, 0)));
			}
			STUNRefreshRequest request = new STUNRefreshRequest();
			// The current lifetime is requested again, so the server keeps the allocation for the
			// same period.
			request.setLifetime(new STUNLifetimeAttribute(_lifetime));
			authenticate(request);
			send(request, args, refreshSuccessCallback(), refreshFailureCallback(), _maxAttempts);
		}
		catch (Exception ex)
		{
			// A failure while building or sending, including one from a permission, skips the rest
			// of this pass. The timer is armed again only from refreshSuccess.
			Log.error("Could not refresh the TURN allocation.", ex);
		}
	}

	void refreshSuccess(ICESendRequestSuccessArgs e)
	{
		if (e.getResponse().getLifetime() != null)
		{
			// If the response has no LIFETIME attribute, the previous value is kept for the next
			// timer delay.
			_lifetime = e.getResponse().getLifetime().getLifetime();
		}
		startRefreshing();
	}

	/**
	 * A lost allocation is a relay failure.
	 */
	void refreshFailure(ICESendRequestFailureArgs e)
	{
		synchronized (_lock)
		{
			// After close, a failed refresh is expected and raises nothing.
			if (_closed)
			{
				return;
			}
		}
		Log.warnFormat("Could not refresh the TURN allocation {0}. {1}", new String[] { toString(), e.getException().getMessage() });
		if (getOnRelayFailure() != null)
		{
			// Listeners get this candidate, so they can tell which relay was lost.
			getOnRelayFailure().invoke(this);
		}
	}

	/**
	 * Releases the allocation (a Refresh with lifetime 0) and raises onComplete when the server
	 * has answered or the request failed.
	 */
	void close(SingleAction onComplete)
	{
		synchronized (_lock)
		{
			// Set under the same lock that startRefreshing checks, so a refresh that completes now
			// cannot arm a new timer.
			_closed = true;
			if (_refreshTimer != null)
			{
				_refreshTimer.stop();
			}
		}
		setClosing(true);
		try
		{
			STUNRefreshRequest request = new STUNRefreshRequest();
			// A lifetime of 0 asks the server to release the allocation. Only 2 attempts are made,
			// against 5 for refreshes.
			request.setLifetime(new STUNLifetimeAttribute(0));
			authenticate(request);
			send(request, onComplete, deallocateSuccessCallback(), deallocateFailureCallback(), 2);
		}
		catch (Exception ex)
		{
			// If the request cannot be built or sent, onComplete runs at once with null, so the
			// caller is still told that closing has finished.
			onComplete.invoke(null);
		}
	}

	void deallocateSuccess(ICESendRequestSuccessArgs e)
	{
		((SingleAction)e.getDynamicValue(_argsKey)).invoke(null);
	}

	void deallocateFailure(ICESendRequestFailureArgs e)
	{
		// A failed release is only logged at debug level. Like success, it runs the onComplete
		// that close stored, with null.
		Log.debugFormat("Could not release the TURN allocation {0}. {1}", new String[] { toString(), e.getException().getMessage() });
		((SingleAction)e.getDynamicValue(_argsKey)).invoke(null);
	}

/**
 * Success callback for a create-permission request; forwards the result to the candidate it was
 * built with.
 */
static class OnCreatePermissionSuccess extends SingleAction {
    /**
     * Both fields get this candidate when createPermissionSuccessCallback builds the adapter;
     * invoke forwards to target.
     */
    final ICEUdpRelayedCandidate outer;
    final ICEUdpRelayedCandidate target;
    
    OnCreatePermissionSuccess(ICEUdpRelayedCandidate outer, ICEUdpRelayedCandidate target) {
        this.outer = outer;
        this.target = target;
    }

                        @Override
                        public void invoke(final Object obj) {
                            // The argument must be ICESendRequestSuccessArgs; any other type
                            // throws ClassCastException here, outside the try.
                            invoke((ICESendRequestSuccessArgs) obj);
                        }

                        public void invoke(final ICESendRequestSuccessArgs e) {
                            // Any exception from createPermissionSuccess is discarded and never
                            // reaches the request sender.
                            try {
                                // createPermissionSuccess records the peer IP and raises the
                                // caller's success handler.
                                target.createPermissionSuccess(e);
                            }
                            catch (Exception ex) {
                            }
                        }
                    
}

/**
 * Failure callback for a create-permission request; forwards the failure to the candidate it was
 * built with.
 */
static class OnCreatePermissionFailure extends SingleAction {
    final ICEUdpRelayedCandidate outer;
    final ICEUdpRelayedCandidate target;
    
    OnCreatePermissionFailure(ICEUdpRelayedCandidate outer, ICEUdpRelayedCandidate target) {
        this.outer = outer;
        this.target = target;
    }

                        @Override
                        public void invoke(final Object obj) {
                            // The argument must be ICESendRequestFailureArgs; any other type
                            // throws ClassCastException here, outside the try.
                            invoke((ICESendRequestFailureArgs) obj);
                        }

                        public void invoke(final ICESendRequestFailureArgs e) {
                            // Any exception from createPermissionFailure is discarded and never
                            // reaches the request sender.
                            try {
                                // createPermissionFailure passes the exception to the caller's
                                // failure handler and records nothing.
                                target.createPermissionFailure(e);
                            }
                            catch (Exception ex) {
                            }
                        }
                    
}

/**
 * Success callback for a deallocate request; forwards the result to the candidate it was built
 * with.
 */
static class OnDeallocateSuccess extends SingleAction {
    final ICEUdpRelayedCandidate outer;
    final ICEUdpRelayedCandidate target;
    
    OnDeallocateSuccess(ICEUdpRelayedCandidate outer, ICEUdpRelayedCandidate target) {
        this.outer = outer;
        this.target = target;
    }

                        @Override
                        public void invoke(final Object obj) {
                            // The argument must be ICESendRequestSuccessArgs; any other type
                            // throws ClassCastException here, outside the try.
                            invoke((ICESendRequestSuccessArgs) obj);
                        }

                        public void invoke(final ICESendRequestSuccessArgs e) {
                            // Any exception from deallocateSuccess is discarded and never reaches
                            // the request sender.
                            try {
                                // deallocateSuccess runs the onComplete that close stored under
                                // _argsKey.
                                target.deallocateSuccess(e);
                            }
                            catch (Exception ex) {
                            }
                        }
                    
}

/**
 * Failure callback for a deallocate request; forwards the failure to the candidate it was built
 * with.
 */
static class OnDeallocateFailure extends SingleAction {
    final ICEUdpRelayedCandidate outer;
    final ICEUdpRelayedCandidate target;
    
    OnDeallocateFailure(ICEUdpRelayedCandidate outer, ICEUdpRelayedCandidate target) {
        this.outer = outer;
        this.target = target;
    }

                        @Override
                        public void invoke(final Object obj) {
                            // The argument must be ICESendRequestFailureArgs; any other type
                            // throws ClassCastException here, outside the try.
                            invoke((ICESendRequestFailureArgs) obj);
                        }

                        public void invoke(final ICESendRequestFailureArgs e) {
                            // Any exception from deallocateFailure is discarded and never reaches
                            // the request sender.
                            try {
                                // Even when the release fails, deallocateFailure still runs the
                                // stored onComplete.
                                target.deallocateFailure(e);
                            }
                            catch (Exception ex) {
                            }
                        }
                    
}

/**
 * Success callback for a refresh request; forwards the result to the candidate it was built with.
 */
static class OnRefreshSuccess extends SingleAction {
    final ICEUdpRelayedCandidate outer;
    final ICEUdpRelayedCandidate target;
    
    OnRefreshSuccess(ICEUdpRelayedCandidate outer, ICEUdpRelayedCandidate target) {
        this.outer = outer;
        this.target = target;
    }

                        @Override
                        public void invoke(final Object obj) {
                            // The argument must be ICESendRequestSuccessArgs; any other type
                            // throws ClassCastException here, outside the try.
                            invoke((ICESendRequestSuccessArgs) obj);
                        }

                        public void invoke(final ICESendRequestSuccessArgs e) {
                            // Any exception from refreshSuccess is discarded and never reaches the
                            // request sender.
                            try {
                                // This call keeps the refresh loop going: refreshSuccess updates
                                // the lifetime and arms the timer again.
                                target.refreshSuccess(e);
                            }
                            catch (Exception ex) {
                            }
                        }
                    
}

/**
 * Failure callback for a refresh request; forwards the failure to the candidate it was built with.
 */
static class OnRefreshFailure extends SingleAction {
    final ICEUdpRelayedCandidate outer;
    final ICEUdpRelayedCandidate target;
    
    OnRefreshFailure(ICEUdpRelayedCandidate outer, ICEUdpRelayedCandidate target) {
        this.outer = outer;
        this.target = target;
    }

                        @Override
                        public void invoke(final Object obj) {
                            // The argument must be ICESendRequestFailureArgs; any other type
                            // throws ClassCastException here, outside the try.
                            invoke((ICESendRequestFailureArgs) obj);
                        }

                        public void invoke(final ICESendRequestFailureArgs e) {
                            // Any exception from refreshFailure is discarded and never reaches the
                            // request sender.
                            try {
                                // Through refreshFailure, a Refresh that fails becomes a relay
                                // failure event unless the candidate has been closed.
                                target.refreshFailure(e);
                            }
                            catch (Exception ex) {
                            }
                        }
                    
}
}
