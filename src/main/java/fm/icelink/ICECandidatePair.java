/*
 * Holds one local/remote candidate pair and its check state, computes the pair priority from the
 * agent role, and builds the signed binding requests used both for connectivity checks and for
 * keep-alives. Once the pair is in use, startKeepAlive runs a background loop that sends one
 * single-attempt request per interval through the local UDP candidate's message broker. The
 * broker's success callback and the loop share two volatile flags. The loop ends on stopKeepAlive,
 * or after enough unanswered rounds, when it raises onDead. sendClose bypasses the broker and
 * writes a one-off indication straight to the remote candidate.
 */
package fm.icelink;

import fm.Log;
import fm.ManagedThread;
import fm.SingleAction;

/**
 * A pair of a local and a remote candidate of one component: the unit that connectivity checks
 * are run on (RFC 5245, section 5.7).
 */
class ICECandidatePair
{
	private ICECandidate _localCandidate;
	private ICECandidate _remoteCandidate;
	private long _priority;
	/**
	 * Every pair starts Waiting; it moves through the other states only through setState.
	 */
	private ICECandidatePairState _state = ICECandidatePairState.Waiting;
	private boolean _valid;
	private boolean _nominated;
	private boolean _useCandidateReceived;
	/**
	 * Null until a successful check records the pair it produced.
	 */
	private ICECandidatePair _validPair;
	/**
	 * Zero or negative disables keep-alives, because startKeepAlive then returns early.
	 */
	private int _keepAliveInterval;
	/**
	 * Both flags are volatile because the keep-alive thread reads them while stopKeepAlive and the
	 * broker's success callback may write them from other threads.
	 */
	private volatile boolean _keepingAlive;
	private volatile boolean _keepAliveAnswered;

	/**
	 * The keep-alives in a row that may go unanswered before the pair's stream counts as dead.
	 */
	private static int _maxMissedKeepAlives = 3;

	public ICECandidatePair(ICECandidate localCandidate, ICECandidate remoteCandidate)
	{
		_localCandidate = localCandidate;
		_remoteCandidate = remoteCandidate;
	}

	/**
	 * Assigns the pair priority of RFC 5245, section 5.7.2:
	 * 2^32 * MIN(G, D) + 2 * MAX(G, D) + (G > D ? 1 : 0), where G is the priority of the
	 * controlling agent's candidate and D the controlled agent's.
	 * @param role The role of the local agent.
	 */
	public void assignPriority(ICEAgentRole role)
	{
		// G and D are chosen by role rather than by side, so both agents compute the same priority
		// for the same pair.
		long g = (role == ICEAgentRole.Controlling) ? _localCandidate.getPriority() : _remoteCandidate.getPriority();
		long d = (role == ICEAgentRole.Controlling) ? _remoteCandidate.getPriority() : _localCandidate.getPriority();
		// Example: G = 100 and D = 50 give 50 << 32 = 214748364800, plus 2 * 100 = 200, plus 1
		// because G > D, for 214748365001. The shift makes the smaller candidate priority dominate
		// the ordering.
		_priority = (Math.min(g, d) << 32) + 2 * Math.max(g, d) + (g > d ? 1 : 0);
	}

	/**
	 * Creates the binding request for a check on this pair: USERNAME (remote ufrag:local ufrag),
	 * PRIORITY (the priority a peer-reflexive candidate learned from it would get),
	 * ICE-CONTROLLING with USE-CANDIDATE (aggressive nomination) or ICE-CONTROLLED, and
	 * MESSAGE-INTEGRITY keyed with the remote password, then FINGERPRINT.
	 */
	public STUNBindingRequest createBindingRequest() throws Exception
	{
		STUNBindingRequest request = new STUNBindingRequest();
		request.setUsername(new STUNUsernameAttribute(_remoteCandidate.getUsername() + ":" + _localCandidate.getUsername()));
		// The type and local preferences are constants here, so every check for the same component
		// carries the same PRIORITY value.
		request.setPriority(new STUNPriorityAttribute(ICECandidate.calculatePriority((byte)110, 65535, _localCandidate.getComponentId())));
		// The role is read from the local candidate, not passed in, so a role change must reach
		// the candidates before the next request is built.
		if (_localCandidate.getRole() == ICEAgentRole.Controlling)
		{
			request.setIceControlling(new STUNIceControllingAttribute(_localCandidate.getTieBreaker()));
			request.setUseCandidate(new STUNUseCandidateAttribute());
		}
		else
		{
			request.setIceControlled(new STUNIceControlledAttribute(_localCandidate.getTieBreaker()));
		}
		// The peer checks integrity with its own password, which is the remote password here; a
		// key built from the local password would make the peer reject the check.
		request.setMessageIntegrity(new STUNMessageIntegrityAttribute(STUN.createShortTermKey(_remoteCandidate.getPassword())));
		request.setFingerprint(new STUNFingerprintAttribute());
		return request;
	}

	/**
	 * Indicates whether the pair joins the same addresses as another.
	 */
	public boolean matches(ICECandidatePair pair)
	{
		// Passes the other pair's remote candidate as the address, so only IP address and port are
		// compared on each side.
		return matches(pair.getLocalCandidate(), pair.getRemoteCandidate());
	}

	/**
	 * Indicates whether the pair joins the given local candidate to the given remote address.
	 */
	public boolean matches(ICECandidate localCandidate, TransportAddress remoteAddress)
	{
		return sameAddress(_localCandidate, localCandidate) && sameAddress(_remoteCandidate, remoteAddress);
	}

	/**
	 * Indicates whether two transport addresses have the same IP address and port.
	 */
	static boolean sameAddress(TransportAddress a, TransportAddress b)
	{
		// The IP address is compared with equals and the port by value; nothing else about the two
		// objects is compared.
		return a.getIPAddress().equals(b.getIPAddress()) && a.getPort() == b.getPort();
	}

	public ICECandidate getLocalCandidate()
	{
		return _localCandidate;
	}

	public ICECandidate getRemoteCandidate()
	{
		return _remoteCandidate;
	}

	public long getPriority()
	{
		return _priority;
	}

	public ICECandidatePairState getState()
	{
		return _state;
	}

	public void setState(ICECandidatePairState value)
	{
		_state = value;
	}

	/**
	 * Marks the pair valid: a check on it (or one that produced it) succeeded.
	 */
	public void setValid(boolean value)
	{
		_valid = value;
	}

	public boolean getNominated()
	{
		return _nominated;
	}

	public void setNominated(boolean value)
	{
		_nominated = value;
	}

	/**
	 * Indicates whether the controlling peer sent USE-CANDIDATE in a check on this pair.
	 */
	public boolean getUseCandidateReceived()
	{
		return _useCandidateReceived;
	}

	public void setUseCandidateReceived(boolean value)
	{
		_useCandidateReceived = value;
	}

	/**
	 * Gets the valid pair that a successful check on this pair produced.
	 */
	public ICECandidatePair getValidPair()
	{
		return _validPair;
	}

	public void setValidPair(ICECandidatePair value)
	{
		_validPair = value;
	}

	/**
	 * Sets the keep-alive interval in milliseconds (see startKeepAlive).
	 */
	public void setKeepAliveInterval(int value)
	{
		_keepAliveInterval = value;
	}

	/**
	 * Sends a binding request on the pair every keep-alive interval (RFC 5245, section 10) on a
	 * background thread, unless the local candidate's keep-alive thread is disabled. When the
	 * last few have gone unanswered, the keep-alives stop and onDead is raised with the state.
	 */
	public void startKeepAlive(final SingleAction onDead, final Object state)
	{
		// Returns before the flags are set or a thread is started, so onDead can never be raised
		// for this call.
		if (_localCandidate.getDisableKeepAliveThread() || _keepAliveInterval <= 0)
		{
			return;
		}
		_keepingAlive = true;
		// Starting with answered = true makes the first round count as answered, so the miss
		// counter begins at zero.
		_keepAliveAnswered = true;
		ManagedThread thread = new ManagedThread(new SingleAction<ManagedThread>()
		{
			public void invoke(ManagedThread thread)
			{
				int missed = 0;
				while (_keepingAlive)
				{
					thread.loopBegin();
					// Counts rounds in a row without a reply. With the limit of 3, if the round-1
					// request gets no reply, rounds 2, 3 and 4 see missed = 1, 2 and 3, and round
					// 4 raises onDead instead of sending again.
					missed = _keepAliveAnswered ? 0 : missed + 1;
					if (missed >= _maxMissedKeepAlives)
					{
						// Cleared before onDead runs, so the loop cannot continue and a
						// stopKeepAlive from the handler has nothing left to stop.
						_keepingAlive = false;
						onDead.invoke(state);
						return;
					}
					// Reset before sending, so only a reply that arrives after this point, even a
					// late one to an earlier request, marks the round as answered.
					_keepAliveAnswered = false;
					try
					{
						sendKeepAlive();
					}
					catch (Exception ex)
					{
						// A failed send is only logged; the round still counts as unanswered, so
						// repeated failures also end in onDead.
						Log.debug("Could not send keep-alive.", ex);
					}
					// The stop flag is checked only after this sleep, so stopKeepAlive can take up
					// to one interval to end the thread.
					ManagedThread.sleep(_keepAliveInterval);
					thread.loopEnd();
				}
			}
		});
		thread.setIsBackground(true);
		thread.start();
	}

	private void sendKeepAlive() throws Exception
	{
		// The cast requires a UDP local candidate; any other type throws here, which the loop logs
		// as a failed send.
		ICEUdpCandidate localCandidate = (ICEUdpCandidate)_localCandidate;
		ICESendRequestArgs args = new ICESendRequestArgs(createBindingRequest(), _remoteCandidate);
		// Only one attempt per keep-alive: a lost request is not resent but counted as a miss by
		// the loop.
		args.setMaxAttempts(1);
		args.setTurnRelay(localCandidate.getTurnRelay());
		args.setOnSuccess(new SingleAction()
		{
			public void invoke(Object successArgs)
			{
				// Only sets the flag that the loop reads at the start of its next round.
				_keepAliveAnswered = true;
			}
		});
		localCandidate.getMessageBroker().sendRequest(args);
	}

	/**
	 * Stops the keep-alives.
	 */
	public void stopKeepAlive()
	{
		// Does not raise onDead; the thread exits at its next loop check.
		_keepingAlive = false;
	}

	/**
	 * Tells the peer that this side closes: a Binding indication with the USERNAME and
	 * MESSAGE-INTEGRITY of a check on this pair, which the peer's agent takes as a close of the
	 * agent with this ufrag.
	 */
	public void sendClose() throws Exception
	{
		STUNBindingRequest indication = new STUNBindingRequest();
		// As an indication it expects no response, and it is handed to sendData directly rather
		// than to the message broker, so it is neither retried nor tracked.
		indication.setMessageType(STUNMessageType.Indication);
		// Unlike createBindingRequest, it adds no PRIORITY, ICE-CONTROLLING or ICE-CONTROLLED
		// attribute.
		indication.setUsername(new STUNUsernameAttribute(_remoteCandidate.getUsername() + ":" + _localCandidate.getUsername()));
		indication.setMessageIntegrity(new STUNMessageIntegrityAttribute(STUN.createShortTermKey(_remoteCandidate.getPassword())));
		indication.setFingerprint(new STUNFingerprintAttribute());
		((ICEUdpCandidate)_localCandidate).sendData(indication.getBytes(), _remoteCandidate);
	}
}
