/*
 * Drives one peer link through its negotiation and media lifecycle. Callers initialize the link,
 * create an offer or answer, accept the remote one, exchange candidates, send RTP, RTCP or SCTP,
 * and close it. Subclasses do the transport work in the abstract *Internal methods and report back
 * through the package-private on* and raise* methods, which update shared flags under _stateLock
 * and dispatch to handlers added with the addOn* methods. initialize must complete before create
 * or accept succeeds. Remote candidates that arrive before both create and accept have succeeded
 * are buffered and replayed later. Init, up and down events each fire at most once, guarded by
 * _raisedLock.
 */
package fm.icelink;

import fm.ArrayExtensions;
import fm.AsyncException;
import fm.Delegate;
import fm.EmptyAction;
import fm.Global;
import fm.Guid;
import fm.IntegerExtensions;
import fm.Log;
import fm.LongExtensions;
import fm.SingleAction;
import fm.StringExtensions;

import java.util.ArrayList;

/**
 * Abstract base for a link. Subclasses supply the seven abstract *Internal operations and call
 * back into the on* and raise* members declared here; the raise* methods cast this to Link, so a
 * subclass is expected to also be a Link.
 */
public abstract class BaseLink extends BaseConference
{
	/**
	 * Set by create: true for createOffer, false for createAnswer. onCreateSuccess copies it into
	 * the offer/answer's isOffer flag.
	 */
	private boolean __controlling;
	
	/**
	 * Assigned in raiseOfferAnswer after candidate suppression, so it holds the possibly filtered
	 * SDP.
	 */
	private OfferAnswer __localOfferAnswer;
	
	/**
	 * Set only by accept, and only once accept gets past its duplicate-call guard.
	 */
	private boolean __reachedPeer;
	
	/**
	 * Sticky flag that no shown code resets. It becomes true when raiseCandidate sees a public or
	 * relay candidate, or when raiseOfferAnswer finds "typ srflx" or "typ relay" in the local SDP.
	 */
	private boolean __reachedServer;
	
	private OfferAnswer __remoteOfferAnswer;
	
	/**
	 * Set by raiseUp; raiseDown does not clear it, so it records that the link was up at some
	 * point.
	 */
	private boolean __wasUp;
	
	/**
	 * Assigned only through setConference; it is passed into most event argument objects.
	 */
	private Conference _conference;
	
	/**
	 * Validates its input, marks accepting under _stateLock, stores the remote offer/answer and
	 * hands off to acceptInternal. The subclass reports the outcome through the two callbacks,
	 * which lead to onAcceptSuccess or onAcceptFailure. Argument and state checks placed before
	 * the try propagate to the caller. Failures inside the try are reported through the AcceptArgs
	 * failure and complete handlers instead.
	 */
	public void accept(final AcceptArgs acceptArgs) throws Exception
	{
		if (acceptArgs == null)
		{
			throw new Exception("acceptArgs cannot be null.");
		}

        //
        // Validate ports.
        //

        if (getRtpPortMin() > getRtpPortMax())
        {
            throw new Exception("RTPPortMin cannot be greater than RTPPortMax.");
        }

        if (getSctpPortMin() > getSctpPortMax())
        {
            throw new Exception("SCTPPortMin cannot be greater than SCTPPortMax.");
        }

        // _initialized becomes true in initializeComplete, so accept cannot run before
        // initializeInternal has reported back.
        if (!_initialized)
		{
			throw new Exception("Link must be initialized before an offer/answer can be accepted.");
		}

		try
		{
			synchronized (this._stateLock)
			{
				// A second call while accepting, or after a successful accept, only logs and
				// returns; none of its handlers fire. After a failed accept both flags are false
				// again, so accept can be retried.
				if (getIsAccepting() || getHasAccepted())
				{
					Log.warn("Accept can only be invoked once.");
					return;
				}
				// Kept so onAcceptSuccess and onAcceptFailure can reach the caller's handlers when
				// the subclass calls back, possibly from another thread.
				_acceptArgs = acceptArgs;
				__isAccepting = true;
				__hasAccepted = false;

                //
                // The only way Accept can be triggered
                // is if the server has reached the peer.
                //

                __reachedPeer = true;
            }

			//
			// Save offer/answer.
			//

			__remoteOfferAnswer = acceptArgs.getOfferAnswer();
			
			if (Log.getIsDebugEnabled())
			{
				// Logs the remote SDP with trailing newlines trimmed, labelled "Remote".
				logOfferAnswer(acceptArgs.getOfferAnswer(), false);
			}

			// Called outside the lock. onAcceptSuccess takes _stateLock itself to update flags and
			// replay buffered candidates.
			acceptInternal(acceptArgs, new EmptyAction()
			{
				public void invoke()
				{
					onAcceptSuccess();
				}
			}, new SingleAction<Exception>()
			{
				public void invoke(Exception exception)
				{
					try
					{
						onAcceptFailure(exception);
					}
					catch (Exception ex)
					{
					
					}
				}
			});
		}
		catch (Exception ex)
		{
			// Reached when acceptInternal or logging throws synchronously. The caller's failure
			// handler runs first, then the complete handler, the same order onAcceptFailure uses.
			Log.error("Could not accept offer/answer.", ex);
			raiseAcceptFailure(acceptArgs, ex);
			raiseAcceptComplete(acceptArgs);
		}
	}
	
	/**
	 * Every remote candidate is cached first, so getAllRemoteCandidates includes ones still
	 * waiting in the early buffer. The candidate is then either buffered or passed straight to the
	 * subclass.
	 */
	public void addRemoteCandidate(Candidate candidate) throws Exception
	{
		if (candidate == null)
		{
			throw new Exception("candidate cannot be null.");
		}

        //
        // Cache candidate.
        //

        cacheRemoteCandidate(candidate);

        //
        // Logging.
        //
        
        if (Log.getIsDebugEnabled())
        {
        	logCandidate(candidate, false);
        }

        //
        // Are we ready to add remote candidates?
        //

        synchronized (_stateLock)
		{
			// Both create and accept must have succeeded. For example, a candidate arriving after
			// accept but while create is still running goes to _earlyCandidates, and
			// onCreateSuccess adds it once it sees getHasAccepted true.
			if (!getHasCreated() || !getHasAccepted())
			{
				_earlyCandidates.add(candidate);
				return;
			}
		}

        // Called after the lock is released. Buffered candidates, by contrast, are replayed while
        // the lock is held.
        addRemoteCandidateInternal(candidate);
	}
	
	/**
	 * Only raiseCandidate calls this, and only for candidates that pass the suppression filter.
	 */
	private void cacheLocalCandidate(Candidate candidate)
	{
		synchronized (__allLocalCandidatesLock)
		{
			__allLocalCandidates.add(candidate);
		}
	}

    /**
     * Uses its own lock, so caching does not wait on _stateLock.
     */
    private void cacheRemoteCandidate(Candidate candidate)
    {
    	synchronized (__allRemoteCandidatesLock)
    	{
            __allRemoteCandidates.add(candidate);
        }
    }

    /**
     * Unlike accept and create, a repeated call throws inside the try. It is therefore reported to
     * that call's own CloseArgs complete handler with the "Close can only be invoked once."
     * exception, rather than propagating to the caller.
     */
    public void close(final CloseArgs closeArgs) throws Exception
    {
        if (closeArgs == null)
        {
            throw new Exception("closeArgs cannot be null.");
        }

        try
        {
            synchronized (this._stateLock)
            {
                if (getIsClosing() || getHasClosed())
                {
                    throw new Exception("Close can only be invoked once.");
                }
                // Stored for onCloseComplete. It is set only after the once-only check passes, so
                // a rejected second call leaves the first CloseArgs in place.
                _closeArgs = closeArgs;
                __isClosing = true;
            }
            // The subclass reports completion through the single callback. onCloseComplete marks
            // the link closed whether or not an exception is passed.
            closeInternal(closeArgs, new SingleAction<Exception>()
            {
                public void invoke(Exception disconnectException)
                {
                	try
                	{
                		onCloseComplete(disconnectException);
                	}
                	catch (Exception exception)
                	{
                		
                	}
                }
            });
        }
        catch (Exception ex)
        {
            raiseCloseComplete(closeArgs, ex);
        }
    }

    /**
     * Closes with a default CloseArgs, whose complete handler is unset unless CloseArgs sets one
     * itself.
     */
    public void close() throws Exception
    {
        final CloseArgs closeArgs = new CloseArgs();

        close(closeArgs);
    }

	/**
	 * Shared body of createOffer and createAnswer; the controlling flag selects between them. It
	 * follows the same validate, mark, delegate and report pattern as accept, and the callbacks
	 * lead to onCreateSuccess or onCreateFailure.
	 */
	private void create(final CreateArgs createArgs, boolean controlling) throws Exception
	{
		if (createArgs == null)
		{
			throw new Exception("createArgs cannot be null.");
		}

        //
        // Validate ports.
        //

        if (getRtpPortMin() > getRtpPortMax())
        {
            throw new Exception("RTPPortMin cannot be greater than RTPPortMax.");
        }

        if (getSctpPortMin() > getSctpPortMax())
        {
            throw new Exception("SCTPPortMin cannot be greater than SCTPPortMax.");
        }

        if (!_initialized)
		{
			throw new Exception("Link must be initialized before an offer/answer can be created.");
		}

		try
		{
			synchronized (this._stateLock)
			{
				// A repeated call while creating, or after success, only logs a warning. After
				// onCreateFailure both flags are false, so create may be called again.
				if (getIsCreating() || getHasCreated())
				{
					Log.warn("Create can only be invoked once.");
					return;
				}
				// The role is recorded only once the guard passes, so a rejected call cannot flip
				// an existing offer/answer role.
				__controlling = controlling;
				_createArgs = createArgs;
				__isCreating = true;
				__hasCreated = false;
			}
			// On success the subclass passes the generated OfferAnswer. onCreateSuccess stamps the
			// role and tie breaker, raises the offer/answer event, then the create handlers.
			createInternal(createArgs, new SingleAction<OfferAnswer>()
			{
				public void invoke(OfferAnswer offerAnswer)
				{
					try
					{
						onCreateSuccess(offerAnswer);
					}
					catch (Exception exception)
					{
						
					}
				}
			}, new SingleAction<Exception>()
			{
				public void invoke(Exception exception)
				{
					try
					{
						onCreateFailure(exception);
					}
					catch (Exception exception2)
					{
						
					}
				}
			});
		}
		catch (Exception ex)
		{
			// Synchronous failure path: the failure handler runs, then the complete handler.
			Log.error("Could not create offer/answer.", ex);
			raiseCreateFailure(createArgs, ex);
			raiseCreateComplete(createArgs);
		}
	}
	
	/**
	 * Non-controlling create, so the resulting OfferAnswer is marked as an answer.
	 */
	public void createAnswer(final CreateArgs createArgs) throws Exception
	{
		create(createArgs, false);
	}
	
	/**
	 * Controlling create, so the resulting OfferAnswer is marked as an offer.
	 */
	public void createOffer(final CreateArgs createArgs) throws Exception
	{
		create(createArgs, true);
	}

    /**
     * Copies the list under its lock into a new array, so later caching does not change the
     * returned array.
     */
    public Candidate[] getAllLocalCandidates()
    {
    	synchronized (__allLocalCandidatesLock)
    	{
    		return (Candidate[]) __allLocalCandidates.toArray(new Candidate[0]);
    	}
    }

    /**
     * Maps the snapshot entry by entry. Order matches getAllLocalCandidates and duplicate types
     * are kept, e.g. two private candidates give two Private entries.
     */
    public CandidateType[] getAllLocalCandidateTypes()
    {
        ArrayList<CandidateType> localTypes = new ArrayList<CandidateType>();

        for (Candidate candidate : getAllLocalCandidates())
        {
            localTypes.add(candidate.getType());
        }

        return localTypes.toArray(new CandidateType[0]);
    }

    /**
     * Includes buffered early candidates, because addRemoteCandidate caches before it buffers.
     */
    public Candidate[] getAllRemoteCandidates()
    {
    	synchronized (__allRemoteCandidatesLock)
    	{
    		return (Candidate[]) __allRemoteCandidates.toArray(new Candidate[0]);
    	}
    }

    /**
     * One entry per cached remote candidate, in arrival order.
     */
    public CandidateType[] getAllRemoteCandidateTypes()
    {
        ArrayList<CandidateType> remoteTypes = new ArrayList<CandidateType>();

        for (Candidate candidate : getAllRemoteCandidates())
        {
            remoteTypes.add(candidate.getType());
        }

        return remoteTypes.toArray(new CandidateType[0]);
    }

    public Conference getConference()
    {
    	return _conference;
    }
    
	public boolean getControlling()
	{
		return __controlling;
	}
	
	public boolean getHasAccepted()
	{
		return __hasAccepted;
	}
	
	public boolean getHasClosed()
	{
		return __hasClosed;
	}
	
	public boolean getHasCreated()
	{
		return __hasCreated;
	}
	
	public boolean getHasOpened()
	{
		return __hasOpened;
	}
	
	public boolean getIsAccepting()
	{
		return __isAccepting;
	}
	
	public boolean getIsClosing()
	{
		return __isClosing;
	}
	
	public boolean getIsCreating()
	{
		return __isCreating;
	}
	
	public boolean getIsOpened() 
	{
		return __isOpened;
	}
	
	public boolean getIsOpening()
	{
		return __isOpening;
	}
	
	public OfferAnswer getLocalOfferAnswer()
	{
		return __localOfferAnswer;
	}
	
	private String _peerId;
	
	public String getPeerId()
	{
		return _peerId;
	}
	
	private Object _peerState;
	
	public Object getPeerState()
	{
		return _peerState;
	}
	
	public boolean getReachedPeer()
	{
		return __reachedPeer;
	}
	
	public boolean getReachedServer()
	{
		return __reachedServer;
	}
	
	public OfferAnswer getRemoteOfferAnswer()
	{
		return __remoteOfferAnswer;
	}
	
	/**
	 * A random GUID string fixed when the instance is created. onCreateSuccess attaches it to
	 * every OfferAnswer this link produces.
	 */
	public String getTieBreaker()
	{
		return __tieBreaker;
	}
	
	public boolean getWasUp()
	{
		return __wasUp;
	}

    /**
     * Package-private and starts null. sendRTP returns -1 while it is null or empty, and raiseUp
     * passes its current value to the up event.
     */
    Stream[] __negotiatedStreams = null;

    public Stream[] getNegotiatedStreams()
    {
        return __negotiatedStreams;
    }

    /**
     * Removes everything from the first '?' in each server address, so "abc?x=1" becomes "abc" and
     * an address without '?' is left unchanged. The caller's array is modified in place. It then
     * stores the configuration and starts initializeInternal; initializeComplete later marks the
     * link initialized and invokes the callback.
     */
    public void initialize(String[] serverAddresses, String[] relayUsernames, String[] relayPasswords, String[] relayRealms, Stream[] streams, SingleAction<Link> callback) throws Exception
    {
        if (serverAddresses != null)
        {
            for (int i = 0; i < ArrayExtensions.getLength(serverAddresses); i++)
            {
                String serverAddress = serverAddresses[i];
                int paramsStartIndex = StringExtensions.indexOf(serverAddress, "?");

                if (paramsStartIndex > -1)
                {
                	serverAddresses[i] = StringExtensions.substring(serverAddress, 0, paramsStartIndex);
                }
            }
        }

        setServerAddresses(serverAddresses);
        setRelayUsernames(relayUsernames);
        setRelayPasswords(relayPasswords);
        setRelayRealms(relayRealms);
        setStreams(streams);

        // Stored before initializeInternal runs, so a callback that fires synchronously still
        // finds it.
        _initializeCallback = callback;

        initializeInternal(new SingleAction<Link>()
        {
        	public void invoke(Link conference)
        	{
        		try
        		{
        			initializeComplete(conference);
        		}
        		catch (Exception exception)
        		{
        			
        		}
        	}
        });
    }
	
	/**
	 * Generated per instance at construction; not regenerated on later creates.
	 */
	private String __tieBreaker = Guid.newGuid().toString();
	
	/**
	 * Create state: creating is true while createInternal is pending, and created is true after
	 * onCreateSuccess. onCreateFailure resets both to false.
	 */
	private boolean __isCreating = false;

	private boolean __hasCreated = false;

    /**
     * Accept state, with the same meaning: accepting while acceptInternal is pending, accepted
     * after onAcceptSuccess, both false after failure.
     */
    private boolean __isAccepting = false;

    private boolean __hasAccepted = false;

    /**
     * Closing is set by close and cleared in onCloseComplete, which also sets closed. The send
     * methods refuse to send in either state.
     */
    private boolean __isClosing = false;

    private boolean __hasClosed = false;

    /**
     * Set by raiseInit and cleared by raiseUp or raiseDown.
     */
    private boolean __isOpening = false;

    /**
     * Set by raiseUp; raiseDown leaves it true.
     */
    private boolean __hasOpened = false;

	/**
	 * Set by raiseUp and cleared by raiseDown. sendRTP, sendRTCP and sendSCTP need it to be true.
	 */
	private boolean __isOpened = false;

	protected BaseLink() { }
	
	/**
	 * Builds a one-line debug entry: type label, SDP media index when present, and the candidate
	 * attribute with trailing newlines trimmed.
	 */
	private void logCandidate(Candidate candidate, boolean local)
	{
		// Any type other than Private or Relay is labelled public.
		String candidateTypeDescription = (Global.equals(candidate.getType(),CandidateType.Private) ? " (private)" : (Global.equals(candidate.getType(),CandidateType.Relay) ? " (relay)" : " (public)"));

        String candidateIndexDescription = "";

		String sdpCandidateAttribute;
        if (candidate.getSdpMediaIndex().getHasValue())
        {
            candidateIndexDescription = StringExtensions.concat(" ", IntegerExtensions.toString(candidate.getSdpMediaIndex().getValue()));
        }

        sdpCandidateAttribute = candidate.getSdpCandidateAttribute();

        // Strips trailing '\n' one character at a time; '\r' is not removed. For example,
        // "a=x\r\n" becomes "a=x\r".
        while (sdpCandidateAttribute.endsWith("\n"))
        {
            sdpCandidateAttribute = StringExtensions.substring(sdpCandidateAttribute, 0, StringExtensions.getLength(sdpCandidateAttribute) - 1);
        }

        Log.debugFormat("{0} SDP candidate{1} for stream{2}: {3}", new String[] { local ? "Local" : "Remote", candidateTypeDescription, candidateIndexDescription, sdpCandidateAttribute });
	}
	
	/**
	 * Logs the SDP prefixed by whether it is local or remote and whether it is an offer or an
	 * answer, putting the body on a new line.
	 */
	private void logOfferAnswer(OfferAnswer offerAnswer, boolean local)
	{
		String sdpMessage = offerAnswer.getSdpMessage();

        while (sdpMessage.endsWith("\n"))
        {
        	sdpMessage = StringExtensions.substring(sdpMessage, 0, StringExtensions.getLength(sdpMessage) - 1);
        }

		Log.debugFormat("{0} SDP {1}:{2}{3}", new String[] { local ? "Local" : "Remote", offerAnswer.getIsOffer() ? "offer" : "answer", "\n", sdpMessage });
	}
	
	/**
	 * Argument objects of the current create, accept and close calls. Callbacks read them to reach
	 * the caller's handlers; they stay set after completion.
	 */
	private CreateArgs _createArgs = null;
	private AcceptArgs _acceptArgs = null;
	private CloseArgs _closeArgs = null;
	
	abstract void acceptInternal(AcceptArgs acceptArgs, EmptyAction completeCallback, SingleAction<Exception> failureCallback);
	
	/**
	 * Remote candidates that arrived before create and accept both succeeded. Guarded by
	 * _stateLock and replayed by whichever of onCreateSuccess or onAcceptSuccess runs second.
	 */
	private ArrayList _earlyCandidates = new ArrayList();
	
	/**
	 * Local candidates that passed suppression, guarded by __allLocalCandidatesLock.
	 */
	private ArrayList __allLocalCandidates = new ArrayList();
	
	private Object __allLocalCandidatesLock = new Object();
	
	/**
	 * Every remote candidate ever passed to addRemoteCandidate, guarded by
	 * __allRemoteCandidatesLock.
	 */
	private ArrayList __allRemoteCandidates = new ArrayList();
	
	private Object __allRemoteCandidatesLock = new Object();
	
	private SingleAction _initializeCallback = null;
	
	private boolean _initialized = false;
	
	/**
	 * Guards the create, accept, close and open flags and _earlyCandidates.
	 */
	private Object _stateLock = new Object();
	
	/**
	 * Marks the link initialized before invoking the callback, so the callback may call
	 * createOffer or accept straight away.
	 */
	final void initializeComplete(Link conference)
	{
		SingleAction callback = _initializeCallback;
		_initialized = true;
		if (callback != null)
			callback.invoke(conference);
	}

	/**
	 * Each flag ensures its event fires at most once. raiseDown before raiseInit sets the down
	 * flag, and a later raiseInit then returns false without firing.
	 */
	private boolean _raisedInit = false;
	private boolean _raisedUp = false;
	private boolean _raisedDown = false;

	private Object _raisedLock = new Object();

	/**
	 * Resets both accept flags so accept can be retried. The caller's failure handler then runs,
	 * followed by the complete handler.
	 */
	final void onAcceptFailure(Exception exception)
	{
		final AcceptArgs acceptArgs = _acceptArgs;
		synchronized (_stateLock)
		{
			__isAccepting = false;
			__hasAccepted = false;
		}
		if (acceptArgs != null)
		{
			raiseAcceptFailure(acceptArgs, exception);
			raiseAcceptComplete(acceptArgs);
		}
	}
	
	/**
	 * The replay runs while _stateLock is held. A concurrent addRemoteCandidate therefore waits,
	 * sees both flags true afterwards, and its candidate is added after the buffered ones. One
	 * failing candidate is logged without stopping the rest.
	 */
	final void onAcceptSuccess()
	{
		final AcceptArgs acceptArgs = _acceptArgs;
		synchronized (_stateLock)
		{
			__isAccepting = false;
			__hasAccepted = true;
			if (getHasCreated())
			{
				for (Object objCandidate : _earlyCandidates)
				{
					Candidate candidate = (Candidate)objCandidate;
					try
					{
						addRemoteCandidateInternal(candidate);
					}
					catch (Exception ex)
					{
						Log.error("Could not add early remote candidate.", ex);
					}
				}
			}
		}
		if (acceptArgs != null)
		{
			raiseAcceptSuccess(acceptArgs);
			raiseAcceptComplete(acceptArgs);
		}
	}
	
	/**
	 * Closed is set even when an exception is passed. The complete handler receives that exception
	 * together with the close reason.
	 */
	final void onCloseComplete(Exception exception)
	{
		final CloseArgs closeArgs = _closeArgs;
		synchronized (_stateLock)
		{
			__isClosing = false;
			__hasClosed = true;
		}
		if (closeArgs != null)
		{
			raiseCloseComplete(closeArgs, exception);
		}
	}
	
	/**
	 * Mirrors onAcceptFailure for create: flags reset, then the failure and complete handlers.
	 */
	final void onCreateFailure(Exception exception)
	{
		final CreateArgs createArgs = _createArgs;
		synchronized (_stateLock)
	    {
	        __isCreating = false;
	        __hasCreated = false;
	    }
	    if (createArgs != null)
	    {
	        raiseCreateFailure(createArgs, exception);
	        raiseCreateComplete(createArgs);
	    }
	}
	
	/**
	 * Updates create state and replays early candidates if accept already succeeded. It then
	 * stamps the OfferAnswer and raises the link-level offer/answer event before the caller's
	 * create handlers.
	 */
	final void onCreateSuccess(OfferAnswer offerAnswer)
	{
		final CreateArgs createArgs = _createArgs;
		synchronized (_stateLock)
        {
            __isCreating = false;
            __hasCreated = true;
            // This mirrors the replay in onAcceptSuccess, including the per-candidate catch, so one
            // failing early candidate is logged and skipped.
            if (getHasAccepted())
	        {
	            for (Object objCandidate : _earlyCandidates)
	            {
	                Candidate candidate = (Candidate)objCandidate;
	                try
	                {
	                    addRemoteCandidateInternal(candidate);
	                }
	                catch (Exception ex)
	                {
	                    Log.error("Could not add early remote candidate.", ex);
	                }
	            }
	        }
        }
		
        // The role recorded in create decides this: createOffer yields true, createAnswer false.
        offerAnswer.setIsOffer(getControlling());
        offerAnswer.setTieBreaker(getTieBreaker());

        // Runs before raiseCreateSuccess. Because the same object is modified in place, the create
        // success handler receives the SDP after candidate suppression.
        raiseOfferAnswer(offerAnswer);

        if (createArgs != null)
        {
            raiseCreateSuccess(createArgs, offerAnswer);
            raiseCreateComplete(createArgs);
        }
	}
	
	/**
	 * Recovers the caller's original SendSCTPArgs that sendSCTP stored on the wrapper under this
	 * key, and reports the failure to it.
	 */
	final void onSendSCTPFailure(final SendSCTPFailureArgs sendSCTPFailureArgs)
	{
		final SendSCTPArgs sendSCTPArgs = (SendSCTPArgs)Global.<SendSCTPArgs>tryCast(sendSCTPFailureArgs.getDynamicValue("fm.icelink.baselink.sendSCTPArgs"), SendSCTPArgs.class);
		sendSCTPArgs.raiseFailure(getConference(), (Link)this, sendSCTPFailureArgs.getException());
	}
	
	/**
	 * Success counterpart of onSendSCTPFailure, unwrapping the same dynamic value.
	 */
	final void onSendSCTPSuccess(final SendSCTPSuccessArgs sendSCTPSuccessArgs)
	{
		final SendSCTPArgs sendSCTPArgs = (SendSCTPArgs)Global.<SendSCTPArgs>tryCast(sendSCTPSuccessArgs.getDynamicValue("fm.icelink.baselink.sendSCTPArgs"), SendSCTPArgs.class);
		sendSCTPArgs.raiseSuccess(getConference(), (Link)this);
	}
	
	/**
	 * Each of these raise helpers builds its argument object only when the corresponding handler
	 * is set. It copies the link, the caller's dynamic properties and, where relevant, the
	 * offer/answer or exception.
	 */
	private void raiseAcceptComplete(AcceptArgs acceptArgs)
	{
		if (acceptArgs.getOnComplete() != null)
		{
			AcceptCompleteArgs acceptCompleteArgs = new AcceptCompleteArgs();
			acceptCompleteArgs.setLink((Link)this);
			acceptCompleteArgs.setOfferAnswer(acceptArgs.getOfferAnswer());
			acceptCompleteArgs.setDynamicProperties(acceptArgs.getDynamicProperties());
			acceptArgs.getOnComplete().invoke(acceptCompleteArgs);
		}
	}
	
	private void raiseAcceptFailure(AcceptArgs acceptArgs, Exception exception)
	{
		if (acceptArgs.getOnFailure() != null)
		{
			AcceptFailureArgs acceptFailureArgs = new AcceptFailureArgs();
			acceptFailureArgs.setLink((Link)this);
			acceptFailureArgs.setOfferAnswer(acceptArgs.getOfferAnswer());
			acceptFailureArgs.setDynamicProperties(acceptArgs.getDynamicProperties());
			acceptFailureArgs.setException(exception);
			acceptArgs.getOnFailure().invoke(acceptFailureArgs);
		}
	}
	
	private void raiseAcceptSuccess(AcceptArgs acceptArgs)
	{
		if (acceptArgs.getOnSuccess() != null)
		{
			AcceptSuccessArgs acceptSuccessArgs = new AcceptSuccessArgs();
			acceptSuccessArgs.setLink((Link)this);
			acceptSuccessArgs.setOfferAnswer(acceptArgs.getOfferAnswer());
			acceptSuccessArgs.setDynamicProperties(acceptArgs.getDynamicProperties());
			acceptArgs.getOnSuccess().invoke(acceptSuccessArgs);
		}
	}
	
	/**
	 * Handles a newly gathered local candidate. It updates __reachedServer, applies the
	 * suppression settings, caches what passes and delivers it to the candidate handlers. For
	 * example, with private suppression on, a Private candidate is neither cached nor delivered.
	 */
	void raiseCandidate(Candidate candidate)
	{
		CandidateType candidateType = candidate.getType();
        boolean isPrivateCandidate = Global.equals(candidateType, CandidateType.Private);
        boolean isPublicCandidate = Global.equals(candidateType, CandidateType.Public);
        boolean isRelayCandidate = Global.equals(candidateType, CandidateType.Relay);
        
        // Evaluated before the suppression check, so a suppressed public or relay candidate still
        // marks the server as reached.
        __reachedServer = __reachedServer || isPublicCandidate || isRelayCandidate;

        if (
                (isPrivateCandidate && !getSuppressPrivateCandidates())
                || (isPublicCandidate && !getSuppressPublicCandidates())
                || (isRelayCandidate && !getSuppressRelayCandidates())
            )
        {
        	LinkCandidateArgs args = new LinkCandidateArgs();
        	args.setLink((Link)this);
        	args.setConference(this.getConference());
        	args.setCandidate(candidate);
        	args.setDynamicProperties(getDynamicProperties());
        	
        	// Suppressed candidates do not appear in getAllLocalCandidates.
        	cacheLocalCandidate(candidate);

        	SingleAction action = this._onCandidate;
        	if (action != null)
        	{
        		// Logging happens only when a handler exists, so with no handler the candidate is
        		// cached but not logged.
        		if (Log.getIsDebugEnabled())
        		{
        			logCandidate(candidate, true);
        		}

                try
                {
                	action.invoke(args);
                }
                catch (Exception exception)
                {
                	// A handler exception goes to the unhandled-exception handlers first. It is
                	// rethrown asynchronously only when none of them marks it handled.
                	if (!raiseUnhandledException(exception))
                	{
                		AsyncException.asyncThrow(exception, "Link -> OnCandidate");
                	}
                }
        	}
        }
	}
	
	private void raiseCloseComplete(CloseArgs closeArgs, Exception exception)
	{
		if (closeArgs.getOnComplete() != null)
		{
			CloseCompleteArgs closeCompleteArgs = new CloseCompleteArgs();
			closeCompleteArgs.setLink((Link)this);
			closeCompleteArgs.setDynamicProperties(closeArgs.getDynamicProperties());
			// The reason comes from the CloseArgs, and the exception from the subclass's close
			// callback or from close's own catch.
			closeCompleteArgs.setReason(closeArgs.getReason());
			closeCompleteArgs.setException(exception);
			closeArgs.getOnComplete().invoke(closeCompleteArgs);
		}
	}
	
	private void raiseCreateComplete(CreateArgs createArgs)
	{
		if (createArgs.getOnComplete() != null)
		{
			CreateCompleteArgs createCompleteArgs = new CreateCompleteArgs();
			createCompleteArgs.setLink((Link)this);
			createCompleteArgs.setDynamicProperties(createArgs.getDynamicProperties());
			createArgs.getOnComplete().invoke(createCompleteArgs);
		}
	}
	
	private void raiseCreateFailure(CreateArgs createArgs, Exception exception)
	{
		if (createArgs.getOnFailure() != null)
		{
			CreateFailureArgs createFailureArgs = new CreateFailureArgs();
			createFailureArgs.setLink((Link)this);
			createFailureArgs.setDynamicProperties(createArgs.getDynamicProperties());
			createFailureArgs.setException(exception);
			createArgs.getOnFailure().invoke(createFailureArgs);
		}
	}
	
	private void raiseCreateSuccess(CreateArgs createArgs, OfferAnswer offerAnswer)
	{
		if (createArgs.getOnSuccess() != null)
		{
			CreateSuccessArgs createSuccessArgs = new CreateSuccessArgs();
			createSuccessArgs.setLink((Link)this);
			createSuccessArgs.setDynamicProperties(createArgs.getDynamicProperties());
			createSuccessArgs.setOfferAnswer(offerAnswer);
			createArgs.getOnSuccess().invoke(createSuccessArgs);
		}
	}
	
	/**
	 * Fires the down event once. It returns false when down was already raised, or when init never
	 * fired; the down flag is still set in that case, so a later raiseInit is blocked. Each stream
	 * is notified, then the link handlers. isImmediate is passed as the timed-out flag and
	 * isRestart as the new-offer-received flag.
	 */
	boolean raiseDown(Exception exception, String closeReason, boolean isImmediate, boolean isSwitchingRoles, boolean deadStreamDetected, boolean relayFailureDetected, boolean isRestart)
	{
		synchronized (_raisedLock)
		{
			if (_raisedDown)
			{
				return false;
			}
			_raisedDown = true;
			if (!_raisedInit)
			{
				return false;
			}
		}
		// Clears both opening and opened. sendRTP, sendRTCP and sendSCTP start refusing from here.
		synchronized (_stateLock)
		{
			__isOpening = false;
			__isOpened = false;
		}
		
		LinkDownArgs linkUpArgs = new LinkDownArgs();
		linkUpArgs.setLink((Link)this);
	    linkUpArgs.setConference(getConference());
	    linkUpArgs.setException(exception);
	    linkUpArgs.setReason(closeReason);
	    linkUpArgs.setTimedOut(isImmediate);
	    linkUpArgs.setIsSwitchingRoles(isSwitchingRoles);
	    linkUpArgs.setDeadStreamDetected(deadStreamDetected);
	    linkUpArgs.setRelayFailureDetected(relayFailureDetected);
	    linkUpArgs.setNewOfferReceived(isRestart);
	    linkUpArgs.setDynamicProperties(getDynamicProperties());

        // mediaIndex is a stream's position among streams of the same type, and streamIndex its
        // overall position. For example, [Audio, Video, Audio] gives (0,0), (0,1), (1,2). A type
        // matching none of the five branches keeps mediaIndex 0.
        int messageIndex = 0;
        int textIndex = 0;
        int videoIndex = 0;
        int audioIndex = 0;
        int applicationIndex = 0;
        int streamIndex = 0;

        for (Stream stream : getStreams())
        {
        	StreamType streamType = stream.getType();
			int mediaIndex = 0;
            if (streamType == StreamType.Audio)
            {
                mediaIndex = audioIndex++;
            }
            else if (streamType == StreamType.Video)
            {
                mediaIndex = videoIndex++;
            }
            else if (streamType == StreamType.Text)
            {
                mediaIndex = textIndex++;
            }
            else if (streamType == StreamType.Application)
            {
                mediaIndex = applicationIndex++;
            }
            else if (streamType == StreamType.Message)
            {
                mediaIndex = messageIndex++;
            }

            // Streams are notified before the link-level down handlers.
            stream.raiseDown(linkUpArgs, mediaIndex, streamIndex);
            streamIndex++;
        }
        
        SingleAction onDown = _onDown;
        if (onDown != null)
        {
        	try
        	{
        		onDown.invoke(linkUpArgs);
        	}
        	catch (Exception exception2)
        	{
        		if (!raiseUnhandledException(exception2))
            	{
            		AsyncException.asyncThrow(exception2, "Link -> OnDown");
            	}
        	}
        }
		return true;
	}
	
	/**
	 * Fires the init event once, unless down was already raised. It marks the link as opening and
	 * passes the role as the initiator flag to each stream and then to the link handlers.
	 */
	boolean raiseInit(boolean controlling)
	{
		synchronized (_raisedLock)
		{
			if (_raisedInit)
			{
				return false;
			}
			_raisedInit = true;
			if (_raisedDown)
			{
				return false;
			}
		}
		synchronized (_stateLock)
		{
			__isOpening = true;
		}
		
		LinkInitArgs linkUpArgs = new LinkInitArgs();
		linkUpArgs.setLink((Link)this);
	    linkUpArgs.setConference(getConference());
	    linkUpArgs.setInitiator(controlling);
	    linkUpArgs.setDynamicProperties(getDynamicProperties());

        int messageIndex = 0;
        int textIndex = 0;
        int videoIndex = 0;
        int audioIndex = 0;
        int applicationIndex = 0;
        int streamIndex = 0;

        // Same per-type and overall indexing as raiseDown, so each stream receives matching
        // indices in every event.
        for (Stream stream : getStreams())
        {
        	StreamType streamType = stream.getType();
			int mediaIndex = 0;
            if (streamType == StreamType.Audio)
            {
                mediaIndex = audioIndex++;
            }
            else if (streamType == StreamType.Video)
            {
                mediaIndex = videoIndex++;
            }
            else if (streamType == StreamType.Text)
            {
                mediaIndex = textIndex++;
            }
            else if (streamType == StreamType.Application)
            {
                mediaIndex = applicationIndex++;
            }
            else if (streamType == StreamType.Message)
            {
                mediaIndex = messageIndex++;
            }

            stream.raiseInit(linkUpArgs, mediaIndex, streamIndex);
            streamIndex++;
        }
        
        SingleAction onInit = _onInit;
        if (onInit != null)
        {
        	try
        	{
        		onInit.invoke(linkUpArgs);
        	}
        	catch (Exception exception)
        	{
        		if (!raiseUnhandledException(exception))
            	{
            		AsyncException.asyncThrow(exception, "Link -> OnInit");
            	}
        	}
        }
		return true;
	}
	
	/**
	 * Lets handlers alter the list of local addresses through the args object. The result is read
	 * back from the args after handlers run, so with no handler it is whatever the args were
	 * constructed with.
	 */
	String[] raiseLocalAddresses(String[] localAddresses)
	{
        String[] mutableLocalAddresses = localAddresses;
        
        LinkLocalAddressesArgs linkOfferAnswerArgs = new LinkLocalAddressesArgs(mutableLocalAddresses);
	    linkOfferAnswerArgs.setLink((Link)this);
	    linkOfferAnswerArgs.setConference(getConference());
	    linkOfferAnswerArgs.setDynamicProperties(getDynamicProperties());
        
        SingleAction onLocalAddresses = _onLocalAddresses;
        if (onLocalAddresses != null)
        {
        	try
        	{
        		onLocalAddresses.invoke(linkOfferAnswerArgs);
        	}
        	catch (Exception exception)
        	{
        		if (!raiseUnhandledException(exception))
            	{
            		AsyncException.asyncThrow(exception, "Link -> OnLocalAddresses");
            	}
        	}
        }

        return linkOfferAnswerArgs.getLocalAddresses();
	}
	
	/**
	 * Records the local offer/answer, updates __reachedServer, and removes suppressed candidate
	 * lines from the SDP in place. It then notifies the offer/answer handlers and finally logs the
	 * SDP.
	 */
	void raiseOfferAnswer(final OfferAnswer offerAnswer)
	{
		__localOfferAnswer = offerAnswer;

        // Scans the SDP before filtering, so server reachability counts candidates that are about
        // to be stripped.
        boolean isPublicCandidate = StringExtensions.indexOf(offerAnswer.getSdpMessage(), "typ srflx") > -1;
        boolean isRelayCandidate = StringExtensions.indexOf(offerAnswer.getSdpMessage(), "typ relay") > -1;

        __reachedServer = __reachedServer || isPublicCandidate || isRelayCandidate;

        // Filtering runs only when at least one suppression setting is on; otherwise the SDP is
        // left untouched.
        if (getSuppressPrivateCandidates() || getSuppressPublicCandidates() || getSuppressRelayCandidates())
        {
        	String[] offerLines = StringExtensions.split(offerAnswer.getSdpMessage(), new char[] { '\n' });

            ArrayList mungedLinesArrayList = new ArrayList();

        	for (String line : offerLines)
        	{
        		// Only a=candidate lines are filtered, classified by "typ host", "typ srflx" or
        		// "typ relay". For example, with private suppression on, a line ending "typ host"
        		// is dropped. A candidate line matching none of the three is also dropped, while
        		// every other SDP line is kept.
        		if (line.startsWith("a=candidate"))
                {
                    boolean isPrivateCandidate = StringExtensions.indexOf(line, "typ host") > -1;
                    isPublicCandidate = StringExtensions.indexOf(line, "typ srflx") > -1;
                    isRelayCandidate = StringExtensions.indexOf(line, "typ relay") > -1;

                    if (
                            (isPrivateCandidate && !getSuppressPrivateCandidates())
                            || (isPublicCandidate && !getSuppressPublicCandidates())
                            || (isRelayCandidate && !getSuppressRelayCandidates())
        					)
                    {
                        mungedLinesArrayList.add(line);
                    }
                }
                else
                {
                	mungedLinesArrayList.add(line);
                }
            }

            // Rejoins the kept lines with '\n' and writes them back into the same OfferAnswer, so
            // every holder of this object sees the filtered SDP.
            offerAnswer.setSdpMessage(StringExtensions.join("\n", (String[]) mungedLinesArrayList.toArray(new String[0])));
        }

        LinkOfferAnswerArgs linkOfferAnswerArgs = new LinkOfferAnswerArgs();
	    linkOfferAnswerArgs.setLink((Link)this);
	    linkOfferAnswerArgs.setConference(getConference());
	    linkOfferAnswerArgs.setOfferAnswer(offerAnswer);
	    linkOfferAnswerArgs.setDynamicProperties(getDynamicProperties());
        
        SingleAction onOfferAnswer = _onOfferAnswer;
        if (onOfferAnswer != null) 
        {
        	try
        	{
        		onOfferAnswer.invoke(linkOfferAnswerArgs);
        	}
        	catch (Exception exception)
        	{
        		if (!raiseUnhandledException(exception))
            	{
            		AsyncException.asyncThrow(exception, "Link -> OnOfferAnswer");
            	}
        	}
        }
        
        // Logged after handlers run, so the log shows the SDP as it stands after any handler
        // changes.
        if (Log.getIsDebugEnabled())
        {
        	logOfferAnswer(offerAnswer, true);
        }
	}
	
	/**
	 * Wraps received RTCP packets with stream and index information and passes them to the RTCP
	 * handlers. A handler exception follows the unhandled-exception path.
	 */
	void raiseReceiveRTCP(RTCPPacket[] packets, Stream streamObject, int streamIndex, int mediaIndex, Stream negotiatedStream)
	{
		LinkReceiveRTCPArgs linkReceiveRTCPArgs = new LinkReceiveRTCPArgs();
	    linkReceiveRTCPArgs.setLink((Link)this);
	    linkReceiveRTCPArgs.setConference(getConference());
	    linkReceiveRTCPArgs.setPackets(packets);
	    linkReceiveRTCPArgs.setStream(streamObject);
	    linkReceiveRTCPArgs.setStreamIndex(streamIndex);
	    linkReceiveRTCPArgs.setMediaIndex(mediaIndex);
	    linkReceiveRTCPArgs.setNegotiatedStream(negotiatedStream);
	    linkReceiveRTCPArgs.setDynamicProperties(getDynamicProperties());
        
        SingleAction onReceiveRTCP = _onReceiveRTCP;
        if (onReceiveRTCP != null)
        {
        	try
        	{
        		onReceiveRTCP.invoke(linkReceiveRTCPArgs);
        	}
        	catch (Exception exception)
        	{
        		if (!raiseUnhandledException(exception))
            	{
            		AsyncException.asyncThrow(exception, "Link -> OnReceiveRTCP");
            	}
        	}
        }
	}
	
	/**
	 * Same dispatch as raiseReceiveRTCP for a single RTP packet, adding the negotiated format.
	 */
	void raiseReceiveRTP(RTPPacket packet, Stream streamObject, int streamIndex, int mediaIndex, Stream negotiatedStream, StreamFormat negotiatedFormat)
	{
		LinkReceiveRTPArgs linkReceiveRTPArgs = new LinkReceiveRTPArgs();
	    linkReceiveRTPArgs.setLink((Link)this);
	    linkReceiveRTPArgs.setConference(getConference());
	    linkReceiveRTPArgs.setPacket(packet);
	    linkReceiveRTPArgs.setStream(streamObject);
	    linkReceiveRTPArgs.setStreamIndex(streamIndex);
	    linkReceiveRTPArgs.setMediaIndex(mediaIndex);
	    linkReceiveRTPArgs.setNegotiatedStream(negotiatedStream);
	    linkReceiveRTPArgs.setStreamFormat(negotiatedFormat);
	    linkReceiveRTPArgs.setDynamicProperties(getDynamicProperties());
        
        SingleAction onReceiveRTP = _onReceiveRTP;
        if (onReceiveRTP != null)
        {
        	try
        	{
        		onReceiveRTP.invoke(linkReceiveRTPArgs);
        	}
        	catch (Exception exception)
        	{
        		if (!raiseUnhandledException(exception))
            	{
            		AsyncException.asyncThrow(exception, "Link -> OnReceiveRTP");
            	}
        	}
        }
	}
	
	/**
	 * Same dispatch for a received SCTP message, adding the channel index.
	 */
	void raiseReceiveSCTP(SCTPMessage message, int channelIndex, Stream streamObject, int streamIndex, int mediaIndex, Stream negotiatedStream)
	{
		LinkReceiveSCTPArgs linkReceiveSCTPArgs = new LinkReceiveSCTPArgs();
	    linkReceiveSCTPArgs.setLink((Link)this);
	    linkReceiveSCTPArgs.setConference(getConference());
	    linkReceiveSCTPArgs.setMessage(message);
	    linkReceiveSCTPArgs.setChannelIndex(channelIndex);
	    linkReceiveSCTPArgs.setStream(streamObject);
	    linkReceiveSCTPArgs.setStreamIndex(streamIndex);
	    linkReceiveSCTPArgs.setMediaIndex(mediaIndex);
	    linkReceiveSCTPArgs.setNegotiatedStream(negotiatedStream);
	    linkReceiveSCTPArgs.setDynamicProperties(getDynamicProperties());
        
        SingleAction onReceiveSCTP = _onReceiveSCTP;
        if (onReceiveSCTP != null)
        {
        	try
        	{
        		onReceiveSCTP.invoke(linkReceiveSCTPArgs);
        	}
        	catch (Exception exception)
            {
            	if (!raiseUnhandledException(exception))
            	{
            		AsyncException.asyncThrow(exception, "Link -> OnReceiveSCTP");
            	}
            }
        }
	}
	
	/**
	 * Returns the Handled flag the handlers set, or false when no handler is registered. If a
	 * handler itself throws, that exception is rethrown asynchronously and the flag's current
	 * value is still returned.
	 */
	boolean raiseUnhandledException(Exception exception)
	{
		UnhandledExceptionArgs unhandledExceptionArgs;

		SingleAction onUnhandledException = this._onUnhandledException;
        if (onUnhandledException != null)
        {
        	unhandledExceptionArgs = new UnhandledExceptionArgs();
        	unhandledExceptionArgs.setException(exception);
        	try
        	{
        		onUnhandledException.invoke(unhandledExceptionArgs);
        	}
        	catch (Exception ex)
        	{
        		AsyncException.asyncThrow(ex, "Link -> OnUnhandledException");
        	}
            return unhandledExceptionArgs.getHandled();
        }
		return false;
	}
	
	/**
	 * Fires the up event once. Unlike raiseDown, it does not check _raisedInit or _raisedDown. It
	 * marks the link opened, hands the current negotiated streams to each stream and then to the
	 * up handlers.
	 */
	boolean raiseUp()
	{
		synchronized (_raisedLock)
		{
			if (_raisedUp)
			{
				return false;
			}
			_raisedUp = true;
		}
		synchronized (_stateLock)
		{
			__isOpening = false;
			__isOpened = true;
			__hasOpened = true;
		}

        LinkUpArgs linkUpArgs = new LinkUpArgs();
        linkUpArgs.setLink((Link)this);
        linkUpArgs.setConference(getConference());
        linkUpArgs.setNegotiatedStreams(getNegotiatedStreams());
        linkUpArgs.setDynamicProperties(getDynamicProperties());

        // Set even when no handler is registered, so getWasUp reflects the transition itself.
        __wasUp = true;

        int messageIndex = 0;
        int textIndex = 0;
        int videoIndex = 0;
        int audioIndex = 0;
        int applicationIndex = 0;
        int streamIndex = 0;

        for (Stream stream : getStreams())
        {
        	StreamType streamType = stream.getType();
			int mediaIndex = 0;
            if (streamType == StreamType.Audio)
            {
                mediaIndex = audioIndex++;
            }
            else if (streamType == StreamType.Video)
            {
                mediaIndex = videoIndex++;
            }
            else if (streamType == StreamType.Text)
            {
                mediaIndex = textIndex++;
            }
            else if (streamType == StreamType.Application)
            {
                mediaIndex = applicationIndex++;
            }
            else if (streamType == StreamType.Message)
            {
                mediaIndex = messageIndex++;
            }

            stream.raiseUp(linkUpArgs, mediaIndex, streamIndex);
            streamIndex++;
        }
		
		SingleAction onUp = _onUp;
		if (onUp != null)
        {
        	try
        	{
        		onUp.invoke(linkUpArgs);
        	}
        	catch (Exception exception)
        	{
        		if (!raiseUnhandledException(exception))
            	{
            		AsyncException.asyncThrow(exception, "Link -> OnUp");
            	}
            }
        }
		return true;
	}
	
	/**
	 * Multicast handlers combined through Delegate. Each raise method copies its field to a local
	 * before invoking it.
	 */
	private SingleAction _onCandidate;
	private SingleAction _onDown;
	private SingleAction _onInit;
	private SingleAction _onLocalAddresses;
	private SingleAction _onOfferAnswer;
	private SingleAction _onUp;
	private SingleAction _onReceiveRTCP;
	private SingleAction _onReceiveRTP;
	private SingleAction _onReceiveSCTP;
	
	private SingleAction _onUnhandledException;
	
	/**
	 * Returns the handler it was given, so the caller can keep it and pass it to the matching
	 * remove method.
	 */
	public SingleAction addOnCandidate(SingleAction onCandidate)
	{
		_onCandidate = (SingleAction)Delegate.combine(_onCandidate,onCandidate);
		return onCandidate;
	}
	
	public SingleAction addOnDown(SingleAction onDown)
	{
		_onDown = (SingleAction)Delegate.combine(_onDown,onDown);
		return onDown;
	}
	
	public SingleAction addOnInit(SingleAction onInit)
	{
		_onInit = (SingleAction)Delegate.combine(_onInit,onInit);
		return onInit;
	}
	
	public SingleAction addOnLocalAddresses(SingleAction onLocalAddresses)
	{
		_onLocalAddresses = (SingleAction)Delegate.combine(_onLocalAddresses, onLocalAddresses);
		return onLocalAddresses;
	}
	
	public SingleAction addOnOfferAnswer(SingleAction onOfferAnswer)
	{
		_onOfferAnswer = (SingleAction)Delegate.combine(_onOfferAnswer, onOfferAnswer);
		return onOfferAnswer;
	}
	
	public SingleAction addOnUp(SingleAction onUp)
	{
		_onUp = (SingleAction)Delegate.combine(_onUp, onUp);
		return onUp;
	}
	
	public SingleAction addOnReceiveRTCP(SingleAction onReceiveRTCP)
	{
		_onReceiveRTCP = (SingleAction)Delegate.combine(_onReceiveRTCP,onReceiveRTCP);
		return onReceiveRTCP;
	}
	
	public SingleAction addOnReceiveRTP(SingleAction onReceiveRTP)
	{
		_onReceiveRTP = (SingleAction)Delegate.combine(_onReceiveRTP,onReceiveRTP);
		return onReceiveRTP;
	}
	
	public SingleAction addOnReceiveSCTP(SingleAction onReceiveSCTP)
	{
		_onReceiveSCTP = (SingleAction)Delegate.combine(_onReceiveSCTP,onReceiveSCTP);
		return onReceiveSCTP;
	}
	
	public SingleAction addOnUnhandledException(SingleAction onUnhandledException)
	{
		_onUnhandledException = (SingleAction)Delegate.combine(_onUnhandledException,onUnhandledException);
		return onUnhandledException;
	}
	
	/**
	 * Removes a handler previously combined by the matching add method.
	 */
	public void removeOnCandidate(SingleAction onCandidate)
	{
		_onCandidate = (SingleAction)Delegate.remove(_onCandidate,onCandidate);
	}
	
	public void removeOnDown(SingleAction onDown)
	{
		_onDown = (SingleAction)Delegate.remove(_onDown,onDown);
	}
	
	public void removeOnInit(SingleAction onInit)
	{
		_onInit = (SingleAction)Delegate.remove(_onInit,onInit);
	}
	
	public void removeOnLocalAddresses(SingleAction onLocalAddresses)
	{
		_onLocalAddresses = (SingleAction)Delegate.remove(_onLocalAddresses, onLocalAddresses);
	}
	
	public void removeOnOfferAnswer(SingleAction onOfferAnswer)
	{
		_onOfferAnswer = (SingleAction)Delegate.remove(_onOfferAnswer, onOfferAnswer);
	}
	
	public void removeOnUp(SingleAction onUp)
	{
		_onUp = (SingleAction)Delegate.remove(_onUp, onUp);
	}
	
	public void removeOnReceiveRTCP(SingleAction onReceiveRTCP)
	{
		_onReceiveRTCP = (SingleAction)Delegate.remove(_onReceiveRTCP,onReceiveRTCP);
	}
	
	public void removeOnReceiveRTP(SingleAction onReceiveRTP)
	{
		_onReceiveRTP = (SingleAction)Delegate.remove(_onReceiveRTP,onReceiveRTP);
	}
	
	public void removeOnReceiveSCTP(SingleAction onReceiveSCTP)
	{
		_onReceiveSCTP = (SingleAction)Delegate.remove(_onReceiveSCTP,onReceiveSCTP);
	}
	
	public void removeOnUnhandledException(SingleAction onUnhandledException)
	{
		_onUnhandledException = (SingleAction)Delegate.remove(_onUnhandledException,onUnhandledException);
	}

    /**
     * Returns -1 without sending when the link is not open, is closing or closed, or the stream is
     * null. The state check comes first, so null packets on a closed link give -1 rather than an
     * exception. Otherwise it returns whatever sendRTCPInternal returns.
     */
    public int sendRTCP(Stream stream, RTCPPacket[] packets) throws Exception
    {
    	if (!getIsOpened() || getIsClosing() || getHasClosed())
    	{
    		return -1;
    	}
    	
    	if (packets == null)
    	{
    		throw new Exception("Packets cannot be null.");
    	}
    	
    	if (stream == null)
    	{
    		return -1;
    	}
    	
        // Matches by Global.equals against the configured streams. When nothing matches, the loop
        // ends with streamIndex equal to the number of configured streams.
        int streamIndex = 0;

    	for (Stream configStream : getStreams())
    	{
    		if (Global.equals(configStream, stream))
    		{
    			break;
    		}
    		streamIndex++;
    	}
    	
    	int sent = sendRTCPInternal(packets, streamIndex);

        return sent;
    }
    
    /**
     * Wraps one packet in a one-element array and uses the array overload.
     */
    public int sendRTCP(Stream stream, RTCPPacket packet) throws Exception
    {
    	return sendRTCP(stream, new RTCPPacket[] { packet });
    }
    
    /**
     * Maps the caller's format to the negotiated one for the stream, then sends with the
     * negotiated payload type. It returns -1 for closed links, a null stream or format, a stream
     * index beyond the negotiated streams, or no matching format. It throws for a null packet or a
     * payload type that fails validation.
     */
    public int sendRTP(Stream stream, StreamFormat streamFormat, RTPPacket packet) throws Exception
    {
    	if (!getIsOpened() || getIsClosing() || getHasClosed())
    	{
    		return -1;
    	}
    	
    	if (packet == null)
    	{
    		throw new Exception("Packet cannot be null.");
    	}
    	
    	if (stream == null)
    	{
    		return -1;
    	}
    	
        int streamIndex = 0;

    	for (Stream configStream : getStreams())
    	{
    		if (Global.equals(configStream, stream))
    		{
    			break;
    		}
    		streamIndex++;
    	}
        
        Stream[] negotiatedStreams = getNegotiatedStreams();

    	// Also covers streams that were configured but not negotiated, where the entry at that
    	// index is null.
    	if (negotiatedStreams == null
                || ArrayExtensions.getLength(negotiatedStreams) == 0
                || (streamIndex >= ArrayExtensions.getLength(negotiatedStreams) || negotiatedStreams[streamIndex] == null)
            ) 
        {
            return -1;
        }

        Stream receivedStream = negotiatedStreams[streamIndex];

        if (streamFormat == null)
        {
            return -1;
        }

        // The payload type sent is the negotiated format's, not the caller's. For example, a
        // caller format numbered 100 that matches a negotiated format numbered 96 is sent as 96.
        StreamFormat receivedFormat = streamFormat.getMatchingNegotiatedFormat(receivedStream.getFormats());

        if (receivedFormat == null)
        {
            return -1;
        }

        int transmittedPayloadType = receivedFormat.getPayloadType();

        // Valid range is 0 to 127 with 72–76 excluded: 96 passes, 74 and 128 throw.
        if (transmittedPayloadType > 127)
        {
            throw new Exception("Payload types greater than 127 are not allowed.");
        }

        if (transmittedPayloadType < 0)
        {
            throw new Exception("Payload types less than 0 are not allowed.");
        }

        if (transmittedPayloadType >= 72 && transmittedPayloadType <= 76)
        {
            throw new Exception("Payload types 72-76 are reserved for RTCP conflict avoidance.");
        }
        
        int sent = sendRTPInternal(packet, transmittedPayloadType, streamIndex);

        return sent;
    }

    /**
     * Never throws to the caller. Every validation or send error is reported through sendSCTPArgs'
     * failure handler. The caller's args are wrapped in a new SendSCTPArgs whose callbacks unwrap
     * them again in onSendSCTPSuccess or onSendSCTPFailure.
     */
    public void sendSCTP(final SendSCTPArgs sendSCTPArgs)
    {
		try
		{
			if (!getIsOpened() || getIsClosing() || getHasClosed())
			{
				throw new Exception("Link is not open.");
			}
			
			if (sendSCTPArgs.getMessage() == null)
			{
				throw new Exception("Message cannot be null.");
			}

            if (sendSCTPArgs.getStream() == null)
            {
            	throw new Exception("Stream cannot be null.");
            }

            int streamIndex = 0;

        	for (Stream configStream : getStreams())
        	{
        		if (Global.equals(configStream, sendSCTPArgs.getStream()))
        		{
        			break;
        		}
        		streamIndex++;
        	}

            // Allowed range is 0 to 4294967295, the largest unsigned 32-bit value.
            if (sendSCTPArgs.getMessage().getPayloadType() > 4294967295L)
            {
                throw new Exception(StringExtensions.format("Payload types greater than {0} are not allowed.", LongExtensions.toString(4294967295L)));
            }

            if (sendSCTPArgs.getMessage().getPayloadType() < 0L)
            {
                throw new Exception("Payload types less than 0 are not allowed.");
            }

            // The wrapper carries only the channel index and message; the subclass completes it,
            // not the caller's object.
            SendSCTPArgs sendSCTPArgs2 = new SendSCTPArgs(null, sendSCTPArgs.getChannelIndex(), sendSCTPArgs.getMessage());
            sendSCTPArgs2.setOnSuccess(new SingleAction<SendSCTPSuccessArgs>()
            {
            	public void invoke(SendSCTPSuccessArgs sendSCTPSuccessArgs)
            	{
            		try
            		{
            			onSendSCTPSuccess(sendSCTPSuccessArgs);
            		}
            		catch (Exception e)
            		{
            			
            		}
            	}
            });
            sendSCTPArgs2.setOnFailure(new SingleAction<SendSCTPFailureArgs>()
            {
            	public void invoke(SendSCTPFailureArgs sendSCTPFailureArgs)
            	{
            		try
            		{
            			onSendSCTPFailure(sendSCTPFailureArgs);
            		}
            		catch (Exception e)
            		{
            			
            		}
            	}
            });
            // The key must match the one read in onSendSCTPSuccess and onSendSCTPFailure, or they
            // cannot find the caller's args.
            sendSCTPArgs2.setDynamicValue("fm.icelink.baselink.sendSCTPArgs", sendSCTPArgs);

            sendSCTPInternal(sendSCTPArgs2, streamIndex);
		}
		catch (Exception ex)
        {
			sendSCTPArgs.raiseFailure(getConference(), (Link)this, ex);
		}
    }
	
	/**
	 * Package-private; the conference reaches handlers through the event args built by the raise
	 * methods.
	 */
	void setConference(Conference conference)
	{
		_conference = conference;
	}
	
	public void setPeerId(String peerId)
	{
		_peerId = peerId;
	}
	
	public void setPeerState(Object peerState)
	{
		_peerState = peerState;
	}
	
	/**
	 * Receives remote candidates only after both create and accept have succeeded, either directly
	 * from addRemoteCandidate or from an early-candidate replay.
	 */
	abstract void addRemoteCandidateInternal(Candidate candidate);
	/**
	 * Its callback leads to onCloseComplete, which marks the link closed.
	 */
	abstract void closeInternal(CloseArgs closeArgs, SingleAction<Exception> disconnectCallback);
	/**
	 * Its callbacks lead to onCreateSuccess or onCreateFailure.
	 */
	abstract void createInternal(CreateArgs createArgs, SingleAction<OfferAnswer> successCallback, SingleAction<Exception> failureCallback);
	/**
	 * Its callback leads to initializeComplete, which enables create and accept.
	 */
	abstract void initializeInternal(SingleAction<Link> callback);
	/**
	 * Its return value is passed unchanged to sendRTCP callers.
	 */
	abstract int sendRTCPInternal(RTCPPacket[] packets, int streamIndex);
	/**
	 * Receives the already validated negotiated payload type.
	 */
	abstract int sendRTPInternal(RTPPacket packet, int transmittedPayloadType, int streamIndex);
	/**
	 * Receives the wrapper built by sendSCTP, whose callbacks report back to the caller's original
	 * args.
	 */
	abstract void sendSCTPInternal(SendSCTPArgs sendSCTPArgs, int streamIndex);
}
