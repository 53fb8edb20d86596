/*
 * Runs a background loop that takes the next waiting candidate pair from a supplied function,
 * marks it in progress and sends it a STUN binding request. For relayed local candidates it first
 * asks for a TURN permission and sends the check only once that permission succeeds. Each
 * asynchronous request carries its pair under a dynamic-value key, so the success and failure
 * callbacks can find the pair and then remove it. On success the response is checked, a peer
 * reflexive candidate may be learned, a valid pair is recorded, and a nominated pair triggers the
 * conclude action. start and stop share a lock, and once stopped the instance cannot be started
 * again.
 */
package fm.icelink;

import fm.EmptyAction;
import fm.EmptyFunction;
import fm.Global;
import fm.IntegerExtensions;
import fm.Log;
import fm.ManagedThread;
import fm.SingleAction;

class ICECheckThread
{
	/**
	 * Created by start and null until then; its body runs loop.
	 */
	private ManagedThread _thread;
	
    /**
     * Key under which the pair rides on request and permission args; each callback reads it and
     * then unsets it.
     */
    private String _candidatePairKey = "fm.icelink.checkthread.candidatepair";
    
    /**
     * Guards the flag changes in start and stop; loop and sendRequestBeforeSend read _running
     * without the lock, which is why both flags are volatile.
     */
    private Object _runningLock = new Object();
    private volatile boolean _running = false;
    /**
     * Once set by stop, it makes every later call to start return without starting a thread.
     */
    private volatile boolean _stopped = false;

    /**
     * Chooses the nomination rule in sendRequestSuccess and the priority given to new reflexive
     * pairs.
     */
    private ICEAgentRole _role;
    /**
     * Copied onto each reflexive pair built in sendRequestSuccess.
     */
    private int _keepAliveInterval;
    /**
     * Called once per loop pass; a null result means there is nothing to check on that pass.
     */
    private EmptyFunction _getWaitingCandidatePair;
    /**
     * Invoked each time sendRequestSuccess nominates a pair.
     */
    private EmptyAction _concludeProcessing;

    /**
     * Builds the binding request, routes it through the TURN server when the local candidate is
     * relayed (otherwise the relay stays null), and sends it through the local candidate's message
     * broker. The local candidate must be an ICEUdpCandidate for the final cast to succeed.
     */
    private void checkCandidatePair(final ICECandidatePair pair, int attempt)
        throws Exception
    {
        // create request
        STUNBindingRequest request = pair.createBindingRequest();

        // get turn server address
        TransportAddress turnServerAddress = null;
        if (pair.getLocalCandidate() instanceof ICEUdpRelayedCandidate)
        {
            turnServerAddress = ((ICEUdpRelayedCandidate)pair.getLocalCandidate()).getServerAddress();
        }

        // create send request args
        final ICESendRequestArgs sendRequestArgs = new ICESendRequestArgs(request, pair.getRemoteCandidate());
        // Attempt starts at 0 and grows by one on each retry from sendRequestFailure; the broker
        // is given a limit of 7 attempts.
        sendRequestArgs.setAttempt(attempt);
        sendRequestArgs.setMaxAttempts(7);
        sendRequestArgs.setTurnRelay(turnServerAddress);
        // Each callback catches and drops any exception its handler throws, so nothing propagates
        // back into the broker.
        sendRequestArgs.setOnBeforeSend(new SingleAction<ICESendRequestBeforeSendArgs>() {
			public void invoke(ICESendRequestBeforeSendArgs value) {
				try {
					sendRequestBeforeSend(value);
				}
				catch (Exception ex) {
				}
			}});
        sendRequestArgs.setOnFailure(new SingleAction<ICESendRequestFailureArgs>() {
			public void invoke(ICESendRequestFailureArgs value) {
				try {
					sendRequestFailure(value);
				}
				catch (Exception ex) {
				}				
			}});
        sendRequestArgs.setOnSuccess(new SingleAction<ICESendRequestSuccessArgs>() {
			public void invoke(ICESendRequestSuccessArgs value) {
				try {
					sendRequestSuccess(value);
				}
				catch (Exception ex) {
				}	
			}});
        // Lets sendRequestFailure, sendRequestSuccess and sendRequestBeforeSend recover the pair
        // from the args.
        sendRequestArgs.setDynamicValue(_candidatePairKey, pair);

        // send request
        ((ICEUdpCandidate)pair.getLocalCandidate()).getMessageBroker().sendRequest(sendRequestArgs);
    }

    /**
     * A failed TURN permission marks the pair Failed without sending any binding request.
     */
    final void createPermissionFailure(ICECreatePermissionFailureArgs args)
    {
        ICECandidatePair pair = (ICECandidatePair)args.getDynamicValue(_candidatePairKey);
        args.unsetDynamicValue(_candidatePairKey);

        if (Log.getIsWarnEnabled())
        {
            Log.warnFormat("Check failed from {0} to {1} for {2} stream - could not create permission. {3}",
                pair.getLocalCandidate().toString(),
                pair.getRemoteCandidate().toString(),
                pair.getLocalCandidate().getSdpMediaType(),
                args.getException().getMessage());
        }

        pair.setState(ICECandidatePairState.Failed);
    }

    /**
     * With the permission in place, the relayed pair gets its first check, at attempt 0.
     */
    final void createPermissionSuccess(ICECreatePermissionSuccessArgs args)
        throws Exception
    {
        ICECandidatePair pair = (ICECandidatePair)args.getDynamicValue(_candidatePairKey);
        args.unsetDynamicValue(_candidatePairKey);

        checkCandidatePair(pair, 0);
    }

    /**
     * False before start and after stop.
     */
    public boolean getIsRunning(){ return _running; }

    /**
     * Only stores its arguments; no thread exists until start is called.
     */
    public ICECheckThread(ICEAgentRole role, int keepAliveInterval, EmptyFunction getWaitingCandidatePair, EmptyAction concludeProcessing)
    {
        _role = role;
        _keepAliveInterval = keepAliveInterval;
        _getWaitingCandidatePair = getWaitingCandidatePair;
        _concludeProcessing = concludeProcessing;
    }

    /**
     * Each pass calls loopBegin, fetches one pair, dispatches it, sleeps 20 ms and calls loopEnd.
     * At most one new check therefore starts per pass, which is about 50 per second plus
     * processing time. Because stop only clears _running, the loop ends after the pass in progress
     * finishes.
     */
    final void loop(ManagedThread thread)
        throws Exception
    {
        while (_running)
        {
            thread.loopBegin();

            try
            {
            // find highest priority waiting pair
            ICECandidatePair pair = (ICECandidatePair)_getWaitingCandidatePair.invoke();

            // send check
            if (pair != null)
            {
                // Set before any request or permission is issued, so the pair's state already
                // shows the check while the async work is pending.
                pair.setState(ICECandidatePairState.InProgress);

                // Relayed candidates need a TURN permission for the remote candidate first; the
                // check is then sent from createPermissionSuccess.
                if (pair.getLocalCandidate() instanceof ICEUdpRelayedCandidate)
                {
                    ICEUdpRelayedCandidate localCandidate = (ICEUdpRelayedCandidate)pair.getLocalCandidate();

                    // create args
                    ICECreatePermissionArgs createPermissionArgs = new ICECreatePermissionArgs(pair.getRemoteCandidate());
                    createPermissionArgs.setOnSuccess(new SingleAction<ICECreatePermissionSuccessArgs>() {
						public void invoke(ICECreatePermissionSuccessArgs value) {
							try {
								createPermissionSuccess(value);
							}
							catch (Exception ex) {
							}	
						}});
                    createPermissionArgs.setOnFailure(new SingleAction<ICECreatePermissionFailureArgs>() {
						public void invoke(ICECreatePermissionFailureArgs value) {
							try {
								createPermissionFailure(value);
							}
							catch (Exception ex) {
							}	
						}});
                    createPermissionArgs.setDynamicValue(_candidatePairKey, pair);

                    // create permission
                    localCandidate.createPermission(createPermissionArgs);
                }
                else
                {
                    // Non-relayed pairs are checked directly, starting at attempt 0.
                    checkCandidatePair(pair, 0);
                }
            }

            }
            catch (Exception ex)
            {
                // An exception in one pass is logged and the loop carries on with the next pass.
                if (Log.getIsWarnEnabled())
                {
                    Log.warnFormat("Check pass failed. {0}", ex.getMessage());
                }
            }

            // sleep
            ManagedThread.sleep(20);

            // end loop
            thread.loopEnd();
        }
    }

    /**
     * A request queued before stop but sent after it is cancelled here, and its pair reference is
     * dropped.
     */
    final void sendRequestBeforeSend(ICESendRequestBeforeSendArgs args)
    {
        if (!_running)
        {
            // thread was stopped, cancel the send
            args.unsetDynamicValue(_candidatePairKey);
            args.setCancel(true);
        }
    }

    /**
     * Only STUN errors with codes 401, 430, 431, 432 or 500 are retried; any other code and any
     * non-STUN exception mark the pair Failed. For example, attempt 2 failing with 500 calls
     * checkCandidatePair with attempt 3.
     */
    final void sendRequestFailure(ICESendRequestFailureArgs args)
        throws Exception
    {
        ICECandidatePair pair = (ICECandidatePair)args.getDynamicValue(_candidatePairKey);
        args.unsetDynamicValue(_candidatePairKey);

        // if there was a STUN error, figure out if we can recover
        if (args.getException() instanceof STUNException)
        {
            // An unknown-code exception carries its raw code; every other STUNException subclass
            // is mapped to its code through its class.
            int errorCode;
            if (args.getException() instanceof STUNUnknownErrorCodeException)
            {
                errorCode = ((STUNUnknownErrorCodeException)args.getException()).getErrorCode();
            }
            else
            {
                errorCode = STUNException.getCode(args.getException().getClass());
            }
            if (errorCode == 401 ||
                errorCode == 430 ||
                errorCode == 431 ||
                errorCode == 432 ||
                errorCode == 500)
            {
                Log.debugFormat("Retrying check from {0} to {1} for {2} stream. {3}",
                    pair.getLocalCandidate().toString(),
                    pair.getRemoteCandidate().toString(),
                    pair.getLocalCandidate().getSdpMediaType(),
                    args.getException().getMessage());

                // recursively retry
                checkCandidatePair(pair, args.getAttempt() + 1);
                return;
            }
        }

        // not recoverable, set pair state to failed
        pair.setState(ICECandidatePairState.Failed);
    }

    /**
     * Checks the response in order (source address, message integrity, XOR-mapped address), and
     * the first check that fails sets the pair to Failed and returns. If all pass, it records a
     * valid pair, marks the pair Succeeded and may nominate it.
     */
    final void sendRequestSuccess(ICESendRequestSuccessArgs args)
        throws Exception
    {
        ICECandidatePair pair = (ICECandidatePair)args.getDynamicValue(_candidatePairKey);
        args.unsetDynamicValue(_candidatePairKey);

        if (args.getDiscardedPacketCount() > 0 && Log.getIsWarnEnabled())
        {
            Log.warnFormat("{0} packets discarded from {1} to {2} for {3} stream.",
                IntegerExtensions.toString(args.getDiscardedPacketCount()),
                pair.getRemoteCandidate().toString(),
                pair.getLocalCandidate().toString(),
                pair.getLocalCandidate().getSdpMediaType());
        }

        // check source address
        if (!Global.equals(args.getRemoteAddress().getIPAddress(), pair.getRemoteCandidate().getIPAddress()) ||
            args.getRemoteAddress().getPort() != pair.getRemoteCandidate().getPort())
        {
            // The response came from an IP or port other than the remote candidate's.
            pair.setState(ICECandidatePairState.Failed);
            return;
        }

        // check message integrity
        STUNMessageIntegrityAttribute msgInt = args.getResponse().getMessageIntegrity();
        if (msgInt == null)
        {
            if (Log.getIsDebugEnabled())
            {
                Log.debugFormat("Check discarded from {0} to {1} for {2} stream. Message integrity not found.",
                    pair.getLocalCandidate().toString(),
                    pair.getRemoteCandidate().toString(),
                    pair.getLocalCandidate().getSdpMediaType());
            }

            pair.setState(ICECandidatePairState.Failed);
            return;
        }
        // Integrity is verified with a short-term key derived from the remote candidate's
        // password.
        if (!msgInt.isValid(STUN.createShortTermKey(pair.getRemoteCandidate().getPassword())))
        {
            if (Log.getIsDebugEnabled())
            {
                Log.debugFormat("Check discarded from {0} to {1} for {2} stream. Message integrity check failed.",
                    pair.getLocalCandidate().toString(),
                    pair.getRemoteCandidate().toString(),
                    pair.getLocalCandidate().getSdpMediaType());
            }

            pair.setState(ICECandidatePairState.Failed);
            return;
        }

        // check XOR mapped address
        STUNXorMappedAddressAttribute xmaddr = args.getResponse().getXorMappedAddress();
        if (xmaddr == null)
        {
            if (Log.getIsDebugEnabled())
            {
                Log.debugFormat("Check discarded from {0} to {1} for {2} stream. XOR-mapped address not found.",
                    pair.getLocalCandidate().toString(),
                    pair.getRemoteCandidate().toString(),
                    pair.getLocalCandidate().getSdpMediaType());
            }

            pair.setState(ICECandidatePairState.Failed);
            return;
        }

        // add new peer reflexive candidate
        ICECandidate reflexiveCandidate = (ICECandidate)pair.getLocalCandidate().getFindMatchingLocalCandidate().invoke(xmaddr.getIPAddress(), xmaddr.getPort());
        // No existing local candidate matches the XOR-mapped address, so it is treated as a new
        // peer reflexive address.
        if (reflexiveCandidate == null)
        {
            // the xor-mapped address is private and the response was relayed
            if (TransportAddress.isPrivate(xmaddr.getIPAddress()) && args.getRelayed())
            {
                if (Log.getIsWarnEnabled())
                {
                    Log.warnFormat("Check discarded from {0} to {1} for {2} stream. Potential peer-reflexive candidate had a private XOR-mapped IP address. (Is the TURN server on the same network as the remote client?)",
                        pair.getLocalCandidate().toString(),
                        pair.getRemoteCandidate().toString(),
                        pair.getLocalCandidate().getSdpMediaType());
                }

                // A private mapped address on a relayed response is rejected instead of being
                // learned as a candidate.
                pair.setState(ICECandidatePairState.Failed);
                return;
            }

            // create a new candidate based on the local udp candidate
            ICEUdpCandidate udpCandidate = (ICEUdpCandidate)pair.getLocalCandidate();
            // Copies the component, media type, stream index and credentials from the local UDP
            // candidate, which also becomes the base; the priority comes from the request's
            // PRIORITY attribute.
            ICEUdpPeerReflexiveCandidate prCandidate = new ICEUdpPeerReflexiveCandidate(xmaddr.getIPAddress(), xmaddr.getPort(), udpCandidate.getComponentId(), udpCandidate.getSdpMediaType(), udpCandidate.getMediaStreamIndex(), udpCandidate);
            prCandidate.setCname(udpCandidate.getCname());
            prCandidate.setUsername(udpCandidate.getUsername());
            prCandidate.setPassword(udpCandidate.getPassword());
            prCandidate.setDisableKeepAliveThread(udpCandidate.getDisableKeepAliveThread());
            prCandidate.setPriority(args.getRequest().getPriority().getPriority());

            reflexiveCandidate = prCandidate;
            // Reports the new candidate through the local candidate's learned-candidate event.
            pair.getLocalCandidate().raiseLearnedCandidate(reflexiveCandidate);

            if (Log.getIsDebugEnabled())
            {
                Log.debugFormat("Learned new local peer reflexive candidate {0} for {1} stream.",
                    prCandidate.toString(),
                    pair.getLocalCandidate().getSdpMediaType());
            }
        }
        // The reflexive pair uses the mapped local candidate with the same remote candidate; it
        // replaces an existing matching pair if one is found.
        ICECandidatePair reflexivePair = new ICECandidatePair(reflexiveCandidate, pair.getRemoteCandidate());
        reflexivePair.setKeepAliveInterval(_keepAliveInterval);

        // make valid
        ICECandidatePair validPair = (ICECandidatePair)pair.getLocalCandidate().getFindMatchingCandidatePair().invoke(reflexivePair);
        // Only a newly built pair needs a role-based priority; a matched existing pair keeps its
        // own.
        if (validPair == null)
        {
            // reflexive pair is new
            reflexivePair.assignPriority(_role);
            validPair = reflexivePair;
        }
        validPair.setValid(true);
        pair.getLocalCandidate().getOnValidPairFound().invoke(validPair);
        // Links the checked pair to the pair that proved valid, which can differ from it when the
        // mapped address differs.
        pair.setValidPair(validPair);

        // pair is succeeded
        pair.setState(ICECandidatePairState.Succeeded);

        // nominate
        if (Global.equals(_role, ICEAgentRole.Controlling) && args.getRequest().getUseCandidate() != null)
        {
            // The controlling agent nominates only when its own request carried USE-CANDIDATE.
            validPair.setNominated(true);
            validPair.getLocalCandidate().getOnNominatedPairFound().invoke();

            // conclude ice processing
            _concludeProcessing.invoke();
        }
        else if (Global.equals(_role, ICEAgentRole.Controlled))
        {
            // pair is nominated because useCandidate was received
            if (pair.getUseCandidateReceived())
            {
                // The controlled agent nominates only if USE-CANDIDATE was earlier received for
                // this pair.
                validPair.setNominated(true);
                validPair.getLocalCandidate().getOnNominatedPairFound().invoke();

                // conclude ice processing
                _concludeProcessing.invoke();
            }
        }
    }

    /**
     * The flags are checked and set under the lock, so a second call, or any call after stop,
     * returns without making a thread. The thread itself is created outside the lock and runs in
     * the background.
     */
    public void start()
    {
    	synchronized (_runningLock)
        {
    	if (_stopped || _running)
            return;
    	_running = true;
        }
    	
    	_thread = new ManagedThread(new SingleAction<ManagedThread>() {
            public void invoke(ManagedThread thread) {
                try {loop(thread);}
                catch (Exception ex) {}
            }});
        _thread.setIsBackground(true);
        _thread.start();
    }

    /**
     * Only clears the flags; it does not wait for the thread, which exits after its current pass.
     */
    public void stop()
    {
        synchronized (_runningLock)
        {
        _stopped = true;
        _running = false;
        }
    }
}
