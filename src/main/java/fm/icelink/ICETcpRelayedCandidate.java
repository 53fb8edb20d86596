/*
 * Represents a relayed candidate whose TURN allocation is reached over TCP while keeping the UDP
 * relayed candidate's behaviour. Its only change is to replace the six request-callback factories
 * with nested types that forward each create-permission, refresh or deallocate outcome back to
 * this candidate. The parent is expected to take these callbacks when it sends those requests, and
 * each outcome then reaches the matching success or failure method on this candidate.
 */
package fm.icelink;

import fm.SingleAction;

/**
 * A relayed candidate allocated over a TCP connection to the TURN server (RFC 5766, section 2.1).
 * Its base is an active TCP host candidate, whose connection to the server carries the
 * allocation's requests and the Send and Data indications; the relayed address itself is UDP, so
 * the candidate is described and paired as a UDP relayed candidate. Permissions, refreshes and
 * deallocation follow the UDP relayed candidate.
 */
class ICETcpRelayedCandidate extends ICEUdpRelayedCandidate
{
	public ICETcpRelayedCandidate(String ipAddress, int port, int componentId, String sdpMediaType, int mediaStreamIndex, ICEUdpHostCandidate baseCandidate, TransportAddress mappedAddress, TransportAddress serverAddress, int lifetime, byte[] key, String username, String realm, String nonce)
	{
		// Every argument is handed unchanged to the UDP relayed candidate, which holds the
		// addresses, lifetime and credentials.
		super(ipAddress, port, componentId, sdpMediaType, mediaStreamIndex, baseCandidate, mappedAddress, serverAddress, lifetime, key, username, realm, nonce);
	}

	@Override
	SingleAction createPermissionSuccessCallback()
	{
		// A fresh callback is built on every call, with this candidate passed as both constructor
		// arguments.
		return new OnCreatePermissionSuccess(this, this);
	}

	@Override
	SingleAction createPermissionFailureCallback()
	{
		// Same pattern as the success factory; the returned object calls createPermissionFailure
		// on this candidate.
		return new OnCreatePermissionFailure(this, this);
	}

	@Override
	SingleAction deallocateSuccessCallback()
	{
		// Builds the callback whose typed invoke calls deallocateSuccess on this candidate.
		return new OnDeallocateSuccess(this, this);
	}

	@Override
	SingleAction deallocateFailureCallback()
	{
		// Builds the callback whose typed invoke calls deallocateFailure on this candidate.
		return new OnDeallocateFailure(this, this);
	}

	@Override
	SingleAction refreshSuccessCallback()
	{
		// Builds the callback whose typed invoke calls refreshSuccess on this candidate.
		return new OnRefreshSuccess(this, this);
	}

	@Override
	SingleAction refreshFailureCallback()
	{
		// Builds the callback whose typed invoke calls refreshFailure on this candidate.
		return new OnRefreshFailure(this, this);
	}

/**
 * Success callback for a create-permission request; forwards the result to the candidate it was
 * built with.
 */
static class OnCreatePermissionSuccess extends SingleAction {
    final ICETcpRelayedCandidate outer;
    /**
     * The candidate whose createPermissionSuccess is called; the factory sets it, and outer, to
     * the same candidate.
     */
    final ICETcpRelayedCandidate target;
    
    OnCreatePermissionSuccess(ICETcpRelayedCandidate outer, ICETcpRelayedCandidate target) {
        this.outer = outer;
        this.target = target;
    }

                        /**
                         * Overriding the untyped SingleAction entry point is what routes a raised
                         * success into the typed overload below.
                         */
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
    final ICETcpRelayedCandidate outer;
    /**
     * The candidate that receives the failure; set once, in the constructor, to the candidate that
     * built this callback.
     */
    final ICETcpRelayedCandidate target;
    
    OnCreatePermissionFailure(ICETcpRelayedCandidate outer, ICETcpRelayedCandidate target) {
        this.outer = outer;
        this.target = target;
    }

                        /**
                         * The untyped entry point the request code calls; it only casts and
                         * delegates.
                         */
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
    final ICETcpRelayedCandidate outer;
    /**
     * The candidate told of a successful deallocation, fixed at construction.
     */
    final ICETcpRelayedCandidate target;
    
    OnDeallocateSuccess(ICETcpRelayedCandidate outer, ICETcpRelayedCandidate target) {
        this.outer = outer;
        this.target = target;
    }

                        /**
                         * Delegates to the typed overload, which is the only place the target is
                         * called.
                         */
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
    final ICETcpRelayedCandidate outer;
    /**
     * The candidate told of a failed deallocation, fixed at construction.
     */
    final ICETcpRelayedCandidate target;
    
    OnDeallocateFailure(ICETcpRelayedCandidate outer, ICETcpRelayedCandidate target) {
        this.outer = outer;
        this.target = target;
    }

                        /**
                         * Delegates to the typed overload, which is the only place the target is
                         * called.
                         */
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
    final ICETcpRelayedCandidate outer;
    /**
     * The candidate told of a successful refresh, fixed at construction.
     */
    final ICETcpRelayedCandidate target;
    
    OnRefreshSuccess(ICETcpRelayedCandidate outer, ICETcpRelayedCandidate target) {
        this.outer = outer;
        this.target = target;
    }

                        /**
                         * Delegates to the typed overload, which is the only place the target is
                         * called.
                         */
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
    final ICETcpRelayedCandidate outer;
    /**
     * The candidate told of a failed refresh, fixed at construction.
     */
    final ICETcpRelayedCandidate target;
    
    OnRefreshFailure(ICETcpRelayedCandidate outer, ICETcpRelayedCandidate target) {
        this.outer = outer;
        this.target = target;
    }

                        /**
                         * Delegates to the typed overload, which is the only place the target is
                         * called.
                         */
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
                                target.refreshFailure(e);
                            }
                            catch (Exception ex) {
                            }
                        }
                    
}
}
