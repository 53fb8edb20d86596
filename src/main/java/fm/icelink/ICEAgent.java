/*
 * Runs the ICE negotiation for one link over a fixed array of media streams. create and accept may
 * finish in either order; whichever finishes second starts the check thread through startChecks.
 * finalProcessing then waits for every enabled component to have a nominated pair, runs the DTLS
 * handshakes, and raises Up. Several phases (gathering, handshakes, closing) wait on a counter set
 * to the number of streams plus one, where the extra count is taken by the initiating method
 * itself. All flags and counters are guarded by _lock. disconnect is idempotent: it raises Down
 * once and completes every caller's args.
 */
package fm.icelink;

import fm.Delegate;
import fm.EmptyAction;
import fm.Log;
import fm.NullableInteger;
import fm.SingleAction;
import fm.TimeoutTimer;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The ICE agent of a link (RFC 5245, full implementation, aggressive nomination). create gathers
 * the local candidates of every media stream and describes them in the local offer or answer;
 * accept takes the remote one; remote candidates arrive with it or one by one; once both sides
 * are known, an ICECheckThread checks the candidate pairs, and when every component of every
 * enabled stream has a nominated pair (and the streams that negotiated DTLS have finished their
 * handshakes over them) the agent is up and sends RTP/RTCP over those pairs.
 */
class ICEAgent
{
	/**
	 * Contains 64 characters (letters, digits, '+' and '/'), so each random character carries 6
	 * bits.
	 */
	private static String _chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789+/";
	private static SecureRandom _random = new SecureRandom();

	private boolean _initiator;
	private ICEAgentRole _role;
	private ICEMediaStream[] _mediaStreams;
	private String[] _relayUsernames;
	private String[] _relayRealms;
	private String[] _relayPasswords;
	private String _localUsername;
	private String _localPassword;
	private String _cname;
	private boolean _earlyCandidates;
	private int _earlyCandidatesTimeout;
	private boolean _suppressPrivate;
	private boolean _suppressRelay;
	private int _keepAliveInterval;
	/**
	 * Forced non-negative by masking off the sign bit, so the value lies in 0..2^63-1. It is
	 * passed unchanged to every stream when candidates are gathered.
	 */
	private long _tieBreaker;

	/**
	 * Moves from Inactive to Running in startChecks, then to Completed when the agent comes up or
	 * finishes closing. getWaitingCandidatePair hands out pairs only while the state is Running.
	 */
	private ICEAgentState _state = ICEAgentState.Inactive;
	/**
	 * Set by accept. processSTUNRequest treats a null password as "no remote description yet".
	 */
	private String _remoteUsername;
	private String _remotePassword;
	/**
	 * _created is set once local gathering completes and _accepted once the remote description is
	 * taken. startChecks needs both.
	 */
	private boolean _created;
	private boolean _accepted;
	/**
	 * Set once, in finalProcessing; sendRTP, sendRTCP and sendSCTP refuse to send until it is
	 * true.
	 */
	private boolean _up;
	/**
	 * _closing is set when the first disconnect begins and _closed after the last stream has
	 * closed; between the two, further disconnects queue up.
	 */
	private boolean _closing;
	private boolean _closed;
	/**
	 * Reported in the Down args, so handlers can tell why the agent went down.
	 */
	private boolean _deadStreamDetected;
	private boolean _relayFailureDetected;
	/**
	 * Set to the number of streams plus one. With 2 streams it starts at 3: each stream's
	 * discovery callback and create's own final call take one count each, so completion cannot
	 * happen before every stream has begun gathering.
	 */
	private int _discoveriesRemaining;
	/**
	 * Uses the same streams-plus-one scheme, with disconnect taking the extra count.
	 */
	private int _closesRemaining;
	/**
	 * Counts the negotiated DTLS streams plus one, with startDtlsHandshakes taking the extra
	 * count.
	 */
	private int _handshakesRemaining;
	/**
	 * Non-null once create has been called, and never cleared, so create can run only once even if
	 * it fails.
	 */
	private ICECreateArgs _createArgs;
	/**
	 * Belongs to the first disconnect; its reason becomes the Down reason.
	 */
	private ICEDisconnectArgs _disconnectArgs;
	/**
	 * Holds disconnects that arrive while closing is underway; each is completed after Down.
	 */
	private ArrayList<ICEDisconnectArgs> _waitingDisconnectArgs = new ArrayList<ICEDisconnectArgs>();
	/**
	 * Assigned only in startChecks under _lock; because it is non-null afterwards, the checks
	 * start at most once.
	 */
	private ICECheckThread _checkThread;
	private TimeoutTimer _earlyTimer;
	/**
	 * Guards the flags, the counters and the queued disconnect args; callbacks and events are
	 * raised outside it.
	 */
	private Object _lock = new Object();

	/**
	 * Each handler holds a Delegate-combined action, built by the add and remove methods, and is
	 * raised through raise().
	 */
	private SingleAction _onCandidate;
	private SingleAction _onDown;
	private SingleAction _onInit;
	private SingleAction _onLocalAddresses;
	private SingleAction _onReceiveRTCP;
	private SingleAction _onReceiveRTP;
	private SingleAction _onReceiveSCTP;
	private SingleAction _onUp;

	/**
	 * Creates an agent; Link.createAgent passes the link settings.
	 * @param initiator Whether this side creates the offer.
	 * @param role Controlling or Controlled.
	 * @param serverAddresses The resolved STUN/TURN servers (the media streams hold them too).
	 * @param mediaStreams The media streams, in SDP order.
	 * @param relayUsernames TURN usernames (empty for no relayed candidates).
	 * @param relayRealms TURN realms.
	 * @param relayPasswords TURN passwords.
	 * @param dtlsCertificate DTLS certificate (a KeyStore.PrivateKeyEntry), or null to make one
	 * when a stream may run a DTLS handshake.
	 * @param dtlsCipherSuites DTLS cipher suites, or null for the defaults.
	 * @param dtlsServerMinVersion Lowest DTLS version as server (a Bouncy Castle ProtocolVersion), or null.
	 * @param dtlsServerMaxVersion Highest DTLS version as server, or null.
	 * @param dtlsClientVersion Highest DTLS version as client, or null.
	 * @param iceUsernameFragment The local ufrag, or null for a random one.
	 * @param icePassword The local password, or null for a random one.
	 * @param cname The canonical name.
	 * @param earlyCandidates Whether the offer/answer is created without waiting for the servers
	 * (at most earlyCandidatesTimeout ms; later candidates are only raised as events).
	 * @param earlyCandidatesTimeout See earlyCandidates.
	 * @param virtualAdapters Virtual adapters (not used: candidates bind real sockets).
	 * @param suppressPrivate Whether host candidates stay out of the checks.
	 * @param suppressPublic Whether reflexive candidates stay out (they never take part in checks).
	 * @param suppressRelay Whether no relayed candidates are allocated.
	 * @param disableAutomaticReports Whether RTCP reports are not sent automatically (none are).
	 * @param keepAliveInterval The keep-alive interval of the candidate pairs.
	 */
	public ICEAgent(boolean initiator, ICEAgentRole role, TransportAddress[] serverAddresses, ICEMediaStream[] mediaStreams, String[] relayUsernames, String[] relayRealms, String[] relayPasswords, Object dtlsCertificate, CipherSuite[] dtlsCipherSuites, Object dtlsServerMinVersion, Object dtlsServerMaxVersion, Object dtlsClientVersion, String iceUsernameFragment, String icePassword, String cname, boolean earlyCandidates, int earlyCandidatesTimeout, Object[] virtualAdapters, boolean suppressPrivate, boolean suppressPublic, boolean suppressRelay, boolean disableAutomaticReports, int keepAliveInterval)
	{
		_initiator = initiator;
		_role = role;
		_mediaStreams = mediaStreams;
		// Null relay arrays become empty ones, so later code can index and iterate them without
		// null checks.
		_relayUsernames = (relayUsernames == null) ? new String[0] : relayUsernames;
		_relayRealms = (relayRealms == null) ? new String[0] : relayRealms;
		_relayPasswords = (relayPasswords == null) ? new String[0] : relayPasswords;
		// Without configured credentials, the ufrag is 8 random characters (48 bits) and the
		// password 24 (144 bits).
		_localUsername = (iceUsernameFragment == null) ? randomString(8) : iceUsernameFragment;
		_localPassword = (icePassword == null) ? randomString(24) : icePassword;
		_cname = cname;
		_earlyCandidates = earlyCandidates;
		_earlyCandidatesTimeout = earlyCandidatesTimeout;
		_suppressPrivate = suppressPrivate;
		_suppressRelay = suppressRelay;
		_keepAliveInterval = keepAliveInterval;
		_tieBreaker = _random.nextLong() & Long.MAX_VALUE;

		// The media index counts the streams of the same type, as BaseLink does.
		HashMap<StreamType, Integer> typeCounts = new HashMap<StreamType, Integer>();
		// With the streams audio, video, audio, the media indexes become 0, 0 and 1.
		for (ICEMediaStream mediaStream : mediaStreams)
		{
			Integer count = typeCounts.get(mediaStream.getType());
			mediaStream.setMediaIndex(count == null ? 0 : count.intValue());
			typeCounts.put(mediaStream.getType(), count == null ? 1 : count.intValue() + 1);
			// Every stream reports candidates, STUN requests, RTP, RTCP, SCTP and relay failures
			// back to this agent.
			mediaStream.setOnLocalCandidate(new ICEAgentLocalCandidateAction(this, this));
			mediaStream.setOnSTUNRequest(new ICEAgentSTUNRequestAction(this, this));
			mediaStream.setOnRTPPacket(new ICEAgentRTPPacketAction(this, this));
			mediaStream.setOnRTCPPackets(new ICEAgentRTCPPacketsAction(this, this));
			mediaStream.setOnSCTPMessage(new ICEAgentSCTPMessageAction(this, this));
			mediaStream.setOnRelayFailure(new ICEAgentRelayFailureAction(this, this));
		}
		// Runs after the streams are wired, so each DTLS transport is built around a fully set-up
		// stream.
		setDtls(dtlsCertificate, dtlsCipherSuites, dtlsServerMinVersion, dtlsServerMaxVersion, dtlsClientVersion);
	}

	/**
	 * Gives every stream that may run a DTLS handshake its transport, all with one certificate
	 * (made here when none is set).
	 */
	private void setDtls(Object certificate, CipherSuite[] cipherSuites, Object serverMinVersion, Object serverMaxVersion, Object clientVersion)
	{
		try
		{
			for (ICEMediaStream mediaStream : _mediaStreams)
			{
				// Only streams that offer DTLS get a transport. The first such stream creates the
				// certificate when none was given, and every later stream reuses it.
				if (mediaStream.getDtlsOffered())
				{
					if (certificate == null)
					{
						certificate = ICEDtlsTransport.createCertificate();
					}
					// A certificate that is not a KeyStore.PrivateKeyEntry fails this cast, and
					// the failure surfaces as the RuntimeException below.
					mediaStream.setDtlsTransport(new ICEDtlsTransport(mediaStream, (KeyStore.PrivateKeyEntry)certificate, cipherSuites, serverMinVersion, serverMaxVersion, clientVersion));
				}
			}
		}
		catch (Exception ex)
		{
			// Any setup failure is rethrown unchecked, so it escapes the constructor.
			throw new RuntimeException("Could not set up DTLS.", ex);
		}
	}

	private static String randomString(int length)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++)
		{
			sb.append(_chars.charAt(_random.nextInt(_chars.length())));
		}
		return sb.toString();
	}

	public boolean getInitiator()
	{
		return _initiator;
	}

	public ICEMediaStream[] getMediaStreams()
	{
		return _mediaStreams;
	}

	/**
	 * Creates the local offer (initiator) or answer: raises Init, gathers the candidates of every
	 * media stream and raises the args' success with the SDP once the servers have answered (or,
	 * with early candidates, after the early timeout at the latest).
	 */
	public void create(ICECreateArgs args)
	{
		try
		{
			synchronized (_lock)
			{
				// A second call, or a call after disconnect has begun, is reported through the
				// args' failure callback rather than thrown to the caller.
				if (_createArgs != null || _closing)
				{
					throw new Exception(_closing ? "The agent is closed." : "Create can only be invoked once.");
				}
				_createArgs = args;
				_discoveriesRemaining = _mediaStreams.length + 1;
			}

			ICEAgentInitArgs initArgs = new ICEAgentInitArgs();
			initArgs.setInitiator(_initiator);
			// Init is raised before the local addresses are queried, so handlers see it first.
			raise(_onInit, initArgs);

			String[] localAddresses = getLocalAddresses();
			// An empty list fails create; _createArgs is already set, so create cannot be tried
			// again.
			if (localAddresses.length == 0)
			{
				throw new Exception("No local IP addresses are available.");
			}
			SingleAction discoveryComplete = new SingleAction()
			{
				public void invoke(Object mediaStream)
				{
					discoveryComplete();
				}
			};
			for (ICEMediaStream mediaStream : _mediaStreams)
			{
				// Host candidates are gathered unless private ones are suppressed, and relay
				// allocations are made unless relayed ones are suppressed.
				mediaStream.gatherCandidates(localAddresses, _localUsername, _localPassword, _role, _tieBreaker, _cname, _keepAliveInterval, _relayUsernames, _relayRealms, _relayPasswords, !_suppressPrivate, !_suppressRelay, discoveryComplete);
			}
			if (_earlyCandidates)
			{
				_earlyTimer = new TimeoutTimer(new ICEAgentGatherCandidatesEarlyTimeoutAction(this, this), null);
				// A negative timeout is clamped to 0, so the early timer fires as soon as
				// possible.
				_earlyTimer.start(Math.max(_earlyCandidatesTimeout, 0));
			}
			// Takes the extra discovery count. If every stream had already finished gathering,
			// this call is the one that completes create.
			discoveryComplete();
		}
		catch (Exception ex)
		{
			Log.error("Could not create offer/answer.", ex);
			ICECreateFailureArgs failureArgs = new ICECreateFailureArgs();
			failureArgs.setDynamicProperties(args.getDynamicProperties());
			failureArgs.setException(ex);
			if (args.getOnFailure() != null)
			{
				args.getOnFailure().invoke(failureArgs);
			}
		}
	}

	/**
	 * Gets the local IP addresses that the onLocalAddresses handlers keep.
	 */
	private String[] getLocalAddresses()
	{
		String[] ipAddresses = LocalNetwork.getIPAddresses(false);
		ICELocalAddress[] localAddresses = new ICELocalAddress[ipAddresses.length];
		for (int i = 0; i < ipAddresses.length; i++)
		{
			localAddresses[i] = new ICELocalAddress(ipAddresses[i]);
		}
		ICEAgentLocalAddressesArgs args = new ICEAgentLocalAddressesArgs();
		args.setLocalAddresses(localAddresses);
		// Handlers may replace the array, or set entries to null to drop addresses. A null array
		// leaves no addresses, which makes create fail.
		raise(_onLocalAddresses, args);

		ArrayList<String> kept = new ArrayList<String>();
		if (args.getLocalAddresses() != null)
		{
			for (ICELocalAddress localAddress : args.getLocalAddresses())
			{
				if (localAddress != null)
				{
					kept.add(localAddress.getIPAddress());
				}
			}
		}
		return kept.toArray(new String[0]);
	}

	private void discoveryComplete()
	{
		synchronized (_lock)
		{
			// Only a call that brings the count to 0 or below gets through; any later call is
			// stopped by the _created check in gatherCandidatesEarlyTimeout.
			if (--_discoveriesRemaining > 0)
			{
				return;
			}
		}
		gatherCandidatesEarlyTimeout(null);
	}

	/**
	 * Completes create with the candidates gathered so far: when every server has answered, or
	 * when the early-candidates timeout has passed.
	 */
	void gatherCandidatesEarlyTimeout(Object state)
	{
		ArrayList<ICECandidate> candidates = new ArrayList<ICECandidate>();
		SDPMessage sdpMessage = new SDPMessage();
		synchronized (_lock)
		{
			// Runs at most once, whichever of full discovery or the early timer arrives first; it
			// does nothing after disconnect has started.
			if (_created || _closing)
			{
				return;
			}
			_created = true;
		}
		if (_earlyTimer != null)
		{
			// Stops the timer, so it cannot complete create a second time after discovery has
			// finished.
			_earlyTimer.stop();
		}
		try
		{
			sdpMessage.setIceUfrag(_localUsername);
			sdpMessage.setIcePwd(_localPassword);
			for (ICEMediaStream mediaStream : _mediaStreams)
			{
				// On the early path, this holds only the candidates found so far; later ones reach
				// the peer only through Candidate events.
				ICECandidate[] streamCandidates = mediaStream.getLocalCandidates();
				for (ICECandidate candidate : streamCandidates)
				{
					candidates.add(candidate);
				}
				sdpMessage.addMediaDescription(mediaStream.createMediaDescription(streamCandidates));
			}
		}
		catch (Exception ex)
		{
			ICECreateFailureArgs failureArgs = new ICECreateFailureArgs();
			// Unlike create's own catch, this path invokes the failure callback without checking
			// it for null.
			failureArgs.setDynamicProperties(_createArgs.getDynamicProperties());
			failureArgs.setException(ex);
			_createArgs.getOnFailure().invoke(failureArgs);
			return;
		}
		new ICEAgentGatheredCandidatesEarlyAction(this, this).invoke(candidates.toArray(new ICECandidate[0]), sdpMessage);
	}

	/**
	 * Raises the success of create with the local SDP and starts the checks if the remote side is
	 * known.
	 */
	void gatheredCandidatesEarly(ICECandidate[] candidates, SDPMessage sdpMessage)
	{
		OfferAnswer offerAnswer = new OfferAnswer();
		// The initiator's SDP is marked as an offer and the other side's as an answer.
		offerAnswer.setIsOffer(_initiator);
		offerAnswer.setSdpMessage(sdpMessage.toString());
		ICECreateSuccessArgs successArgs = new ICECreateSuccessArgs();
		successArgs.setDynamicProperties(_createArgs.getDynamicProperties());
		successArgs.setOfferAnswer(offerAnswer);
		if (_createArgs.getOnSuccess() != null)
		{
			_createArgs.getOnSuccess().invoke(successArgs);
		}
		// Does nothing until accept has also finished, so whichever of create or accept finishes
		// second starts the checks.
		startChecks();
	}

	/**
	 * Accepts the remote offer (or answer): its credentials, the formats of each media stream and
	 * the candidates it carries.
	 */
	public void accept(ICEAcceptArgs args)
	{
		SDPMessage sdpMessage;
		try
		{
			sdpMessage = SDPMessage.parse(args.getOfferAnswer().getSdpMessage());
			SDPMediaDescription[] mediaDescriptions = sdpMessage.getMediaDescriptions();
			// The remote description must have exactly one media description per local stream,
			// matched by position.
			if (mediaDescriptions.length != _mediaStreams.length)
			{
				throw new Exception(fm.StringExtensions.format("The remote description has {0} media descriptions where {1} were expected.", String.valueOf(mediaDescriptions.length), String.valueOf(_mediaStreams.length)));
			}
			for (int i = 0; i < mediaDescriptions.length; i++)
			{
				// The credentials are read for each description in turn, and only the last
				// description's values are kept.
				_remoteUsername = sdpMessage.getIceUfrag(mediaDescriptions[i]);
				_remotePassword = sdpMessage.getIcePwd(mediaDescriptions[i]);
				_mediaStreams[i].negotiate(mediaDescriptions[i], !_initiator);
			}
			// Missing either credential fails accept before any remote candidate is added.
			if (_remoteUsername == null || _remotePassword == null)
			{
				throw new Exception("The remote description has no ICE credentials.");
			}
		}
		catch (Exception ex)
		{
			ICEAcceptFailureArgs failureArgs = new ICEAcceptFailureArgs();
			failureArgs.setDynamicProperties(args.getDynamicProperties());
			failureArgs.setException(ex);
			if (args.getOnFailure() != null)
			{
				args.getOnFailure().invoke(failureArgs);
			}
			return;
		}

		// Candidates are added only after the credentials are known, because each remote candidate
		// is stored with them.
		for (int i = 0; i < _mediaStreams.length; i++)
		{
			for (SDPCandidateAttribute attribute : sdpMessage.getMediaDescriptions()[i].getCandidates())
			{
				_mediaStreams[i].addRemoteCandidate(attribute, _remoteUsername, _remotePassword);
			}
		}
		synchronized (_lock)
		{
			// Set under _lock, so startChecks sees it consistently with _created.
			_accepted = true;
		}
		ICEAcceptSuccessArgs successArgs = new ICEAcceptSuccessArgs();
		successArgs.setDynamicProperties(args.getDynamicProperties());
		if (args.getOnSuccess() != null)
		{
			args.getOnSuccess().invoke(successArgs);
		}
		startChecks();
	}

	/**
	 * Adds a remote candidate that arrived on its own.
	 */
	public void addRemoteCandidate(Candidate candidate)
	{
		try
		{
			NullableInteger mediaIndex = candidate.getSdpMediaIndex();
			// A candidate without an index goes to stream 0. With 2 streams, an index of 2 is
			// rejected, and the error is logged rather than thrown.
			int index = (mediaIndex != null && mediaIndex.getHasValue()) ? mediaIndex.getValue() : 0;
			if (index < 0 || index >= _mediaStreams.length)
			{
				throw new Exception(fm.StringExtensions.format("There is no media stream {0}.", String.valueOf(index)));
			}
			// Takes the current remote credentials, which remain null until accept has run.
			_mediaStreams[index].addRemoteCandidate(SDPCandidateAttribute.parse(candidate.getSdpCandidateAttribute()), _remoteUsername, _remotePassword);
		}
		catch (Exception ex)
		{
			Log.error("Could not add remote candidate.", ex);
		}
	}

	/**
	 * Starts the connectivity checks once the local and the remote description are both known.
	 */
	private void startChecks()
	{
		synchronized (_lock)
		{
			// Returns unless both descriptions are known, the agent is not closing, and no check
			// thread exists yet.
			if (!_created || !_accepted || _closing || _checkThread != null)
			{
				return;
			}
			_state = ICEAgentState.Running;
			final ICEAgentFinalProcessingAction finalProcessing = new ICEAgentFinalProcessingAction(this, this);
			// The thread takes pairs from getWaitingCandidatePair and, after a nomination, calls
			// back into finalProcessing.
			_checkThread = new ICECheckThread(_role, _keepAliveInterval, new ICEAgentWaitingCandidatePairFunction(this, this), new EmptyAction()
			{
				public void invoke()
				{
					finalProcessing.invoke(null);
				}
			});
		}
		// Started outside the lock; the field was assigned under it, so only one thread is ever
		// started.
		_checkThread.start();
	}

	/**
	 * Gets the waiting pair with the highest priority among all enabled streams, or null.
	 */
	ICECandidatePair getWaitingCandidatePair()
	{
		ICECandidatePair best = null;
		if (_state != ICEAgentState.Running)
		{
			return null;
		}
		for (ICEMediaStream mediaStream : _mediaStreams)
		{
			if (mediaStream.getDisabled())
			{
				continue;
			}
			for (ICEComponent component : mediaStream.getComponents())
			{
				ICECandidatePair pair = component.getWaitingPair();
				// The comparison is strict, so on equal priorities the pair found first (earlier
				// stream, lower component) wins. For example, priorities 90, 120 and 120 pick the
				// first 120.
				if (pair != null && (best == null || pair.getPriority() > best.getPriority()))
				{
					best = pair;
				}
			}
		}
		return best;
	}

	/**
	 * Raised after a pair was nominated: when every component of every enabled stream has a
	 * nominated pair, those pairs become the active ones, the checks stop and Up is raised.
	 */
	void finalProcessing(Object state)
	{
		synchronized (_lock)
		{
			if (_up || _closing)
			{
				return;
			}
			for (ICEMediaStream mediaStream : _mediaStreams)
			{
				if (mediaStream.getDisabled())
				{
					continue;
				}
				for (ICEComponent component : mediaStream.getComponents())
				{
					// Any enabled component still lacking a nominated pair means waiting for a
					// later nomination, which calls this method again.
					if (component.getNominatedPair() == null)
					{
						return;
					}
				}
			}
			for (ICEMediaStream mediaStream : _mediaStreams)
			{
				for (ICEComponent component : mediaStream.getComponents())
				{
					// Runs for every stream, disabled ones included; a component with no nominated
					// pair gets a null active pair.
					component.setActiveCandidatePair(component.getNominatedPair());
				}
			}
			_up = true;
			_state = ICEAgentState.Completed;
			// The checks stop and the keep-alives start under the lock, so a concurrent disconnect
			// cannot interleave between them.
			_checkThread.stop();
			startKeepAlives();
		}
		// Up is not raised here; the handshakes run outside the lock, and Up is raised only after
		// they finish.
		startDtlsHandshakes();
	}

	/**
	 * Runs the DTLS handshake of every enabled stream that negotiated one; Up is raised when the
	 * last has finished (at once when there is none), and the agent goes down when one fails.
	 */
	private void startDtlsHandshakes()
	{
		ArrayList<ICEMediaStream> mediaStreams = new ArrayList<ICEMediaStream>();
		for (ICEMediaStream mediaStream : _mediaStreams)
		{
			if (mediaStream.getDtlsNegotiated())
			{
				mediaStreams.add(mediaStream);
			}
		}
		synchronized (_lock)
		{
			// The extra count is taken by the direct call at the end of this method.
			_handshakesRemaining = mediaStreams.size() + 1;
		}
		SingleAction handshakeComplete = new SingleAction()
		{
			public void invoke(Object failure)
			{
				dtlsHandshakeComplete((String)failure);
			}
		};
		for (ICEMediaStream mediaStream : mediaStreams)
		{
			mediaStream.startDtlsHandshake(handshakeComplete);
		}
		// With no DTLS streams, the count goes from 1 to 0 here, and Up is raised at once.
		dtlsHandshakeComplete(null);
	}

	private void dtlsHandshakeComplete(String failure)
	{
		// A failed handshake takes no count, so Up is never raised; the agent disconnects, using
		// the failure text as the reason.
		if (failure != null)
		{
			Log.warn(failure);
			disconnect(new ICEDisconnectArgs(failure));
			return;
		}
		synchronized (_lock)
		{
			// Once closing has begun, Up is suppressed even if the last handshake succeeds.
			if (--_handshakesRemaining > 0 || _closing)
			{
				return;
			}
		}
		ICEAgentUpArgs upArgs = new ICEAgentUpArgs();
		upArgs.setMediaStreams(_mediaStreams);
		raise(_onUp, upArgs);
	}

	/**
	 * Starts the keep-alives on the active pairs; a stream whose peer stops answering them is
	 * dead.
	 */
	private void startKeepAlives()
	{
		for (ICEMediaStream mediaStream : _mediaStreams)
		{
			for (ICEComponent component : mediaStream.getComponents())
			{
				if (component.getActiveCandidatePair() != null)
				{
					// The dead-stream action is given the stream, so a pair that stops getting
					// replies can be traced back to its stream.
					component.getActiveCandidatePair().startKeepAlive(new ICEAgentDeadStreamAction(this, this), mediaStream);
				}
			}
		}
	}

	/**
	 * Stops the keep-alives on the active pairs and tells the peer over each that this side
	 * closes.
	 */
	private void stopKeepAlives()
	{
		for (ICEMediaStream mediaStream : _mediaStreams)
		{
			for (ICEComponent component : mediaStream.getComponents())
			{
				ICECandidatePair pair = component.getActiveCandidatePair();
				if (pair != null)
				{
					pair.stopKeepAlive();
					try
					{
						// A failure is only logged at debug level, so the remaining pairs still
						// get their stopKeepAlive and close message.
						pair.sendClose();
					}
					catch (Exception ex)
					{
						Log.debug("Could not tell the peer of the close.", ex);
					}
				}
			}
		}
	}

	/**
	 * Answers a binding request that arrived on a local candidate (RFC 5245, section 7.2): checks
	 * USERNAME and MESSAGE-INTEGRITY against the local credentials, sends the success response
	 * with XOR-MAPPED-ADDRESS, learns a peer-reflexive remote candidate from an unknown source and
	 * triggers a check on the pair; with USE-CANDIDATE from the controlling side the pair is
	 * nominated once its own check has succeeded.
	 * @param relayed Whether the request arrived through the TURN server.
	 */
	void processSTUNRequest(STUNMessage request, ICECandidate localCandidate, TransportAddress remoteAddress, Boolean relayed) throws Exception
	{
		// Requests that are not binding requests, and all requests once closing has begun, are
		// ignored without a response.
		if (!(request instanceof STUNBindingRequest) || _closing)
		{
			return;
		}
		if (request.getMessageType() == STUNMessageType.Indication)
		{
			processCloseIndication(request);
			return;
		}
		ICEUdpCandidate udpCandidate = (ICEUdpCandidate)localCandidate;
		STUNBindingResponse response = new STUNBindingResponse();
		response.setTransactionId(request.getTransactionId());
		STUNUsernameAttribute username = request.getUsername();
		STUNMessageIntegrityAttribute messageIntegrity = request.getMessageIntegrity();
		// USERNAME must be "<local ufrag>:<remote ufrag>"; with local ufrag "abcd", the value
		// "abcd:wxyz" passes. MESSAGE-INTEGRITY must verify with the local password.
		if (username == null || messageIntegrity == null || !username.getValue().startsWith(_localUsername + ":") || !messageIntegrity.isValid(STUN.createShortTermKey(_localPassword)))
		{
			response.setMessageType(STUNMessageType.ErrorResponse);
			// A request missing either attribute gets 400; one whose attributes are present but do
			// not match gets 401. Error responses carry no MESSAGE-INTEGRITY.
			response.setErrorCode((username == null || messageIntegrity == null) ? new STUNErrorCodeAttribute(400, "Bad Request") : new STUNErrorCodeAttribute(401, "Unauthorized"));
			response.setFingerprint(new STUNFingerprintAttribute());
			sendResponse(udpCandidate, response, remoteAddress);
			return;
		}
		// XOR-MAPPED-ADDRESS carries the source address the request came from, so the peer learns
		// how this side sees it.
		response.setXorMappedAddress(new STUNXorMappedAddressAttribute(remoteAddress.getIPAddress(), remoteAddress.getPort(), request.getTransactionId()));
		response.setMessageIntegrity(new STUNMessageIntegrityAttribute(STUN.createShortTermKey(_localPassword)));
		response.setFingerprint(new STUNFingerprintAttribute());
		sendResponse(udpCandidate, response, remoteAddress);

		// Component ids start at 1, so component 1 is array index 0.
		ICEComponent component = _mediaStreams[localCandidate.getMediaStreamIndex()].getComponents()[localCandidate.getComponentId() - 1];
		ICECandidate remoteCandidate;
		synchronized (_lock)
		{
			// A valid request is answered even before accept, but no pair is touched until the
			// remote credentials are known.
			if (_remotePassword == null)
			{
				// The remote description is not known yet; its own checks will find us.
				return;
			}
			remoteCandidate = component.findRemoteCandidate(remoteAddress);
			if (remoteCandidate == null)
			{
				// An unknown source becomes a peer-reflexive candidate with the remote credentials
				// and, when present, the PRIORITY from the request.
				remoteCandidate = new ICEUdpPeerReflexiveCandidate(remoteAddress.getIPAddress(), remoteAddress.getPort(), localCandidate.getComponentId(), localCandidate.getSdpMediaType(), localCandidate.getMediaStreamIndex(), null);
				remoteCandidate.setUsername(_remoteUsername);
				remoteCandidate.setPassword(_remotePassword);
				if (request.getPriority() != null)
				{
					remoteCandidate.setPriority(request.getPriority().getPriority());
				}
			}
		}

		ICECandidatePair pair = component.getPair(localCandidate, remoteCandidate);
		boolean nominated = false;
		synchronized (pair)
		{
			// Only the controlled side acts on USE-CANDIDATE, and it always records the flag on
			// the pair.
			if (request.getUseCandidate() != null && _role == ICEAgentRole.Controlled)
			{
				pair.setUseCandidateReceived(true);
				// The valid pair is nominated only once the pair's own check has already
				// succeeded.
				if (pair.getState() == ICECandidatePairState.Succeeded && pair.getValidPair() != null)
				{
					pair.getValidPair().setNominated(true);
					nominated = true;
				}
			}
			// This is the triggered check: a pair that has not succeeded and is not in progress
			// becomes Waiting, so the check thread can pick it.
			if (pair.getState() != ICECandidatePairState.Succeeded && pair.getState() != ICECandidatePairState.InProgress)
			{
				pair.setState(ICECandidatePairState.Waiting);
			}
		}
		if (nominated)
		{
			// Called outside the pair's lock, because finalProcessing takes _lock and walks every
			// component.
			finalProcessing(null);
		}
	}

	/**
	 * A Binding indication signed with the local password (ICECandidatePair.sendClose) tells that
	 * the peer with the ufrag after the colon of its USERNAME closed.
	 */
	private void processCloseIndication(STUNMessage indication) throws Exception
	{
		STUNUsernameAttribute username = indication.getUsername();
		STUNMessageIntegrityAttribute messageIntegrity = indication.getMessageIntegrity();
		if (username != null && messageIntegrity != null && username.getValue().startsWith(_localUsername + ":") && messageIntegrity.isValid(STUN.createShortTermKey(_localPassword)))
		{
			// The ufrag after "abcd:" is passed on, so "abcd:wxyz" yields "wxyz", which
			// processPeerClose compares with the remote ufrag.
			new ICEAgentPeerCloseAction(this, this).invoke(username.getValue().substring(_localUsername.length() + 1));
		}
	}

	private void sendResponse(ICEUdpCandidate localCandidate, STUNMessage response, TransportAddress remoteAddress) throws Exception
	{
		ICESendResponseArgs responseArgs = new ICESendResponseArgs(response, remoteAddress);
		// Carries the candidate's TURN relay, if any, so a response goes back along the same path
		// the request came in on.
		responseArgs.setTurnRelay(localCandidate.getTurnRelay());
		localCandidate.getMessageBroker().sendResponse(responseArgs);
	}

	/**
	 * Raises Candidate for a local candidate that was found.
	 */
	void processLocalCandidate(ICECandidate candidate) throws Exception
	{
		ICEAgentCandidateArgs args = new ICEAgentCandidateArgs();
		// Raised as the public Candidate type, so handlers can serialize it for signalling.
		args.setCandidate(candidate.toCandidate());
		raise(_onCandidate, args);
	}

	void processRTPPacket(RTPPacket packet, ICECandidate candidate, TransportAddress remoteAddress, ICEMediaFormat mediaFormat, ICEMediaStream mediaStream)
	{
		// The args carry the stream's per-type media index and its stream index, so handlers can
		// tell streams apart.
		ICEAgentReceiveRTPArgs args = new ICEAgentReceiveRTPArgs();
		args.setPacket(packet);
		args.setMediaFormat(mediaFormat);
		args.setMediaStream(mediaStream);
		args.setMediaIndex(mediaStream.getMediaIndex());
		args.setStreamIndex(mediaStream.getIndex());
		raise(_onReceiveRTP, args);
	}

	void processRTCPPackets(RTCPPacket[] packets, ICECandidate candidate, TransportAddress remoteAddress, ICEMediaStream mediaStream)
	{
		ICEAgentReceiveRTCPArgs args = new ICEAgentReceiveRTCPArgs();
		args.setPackets(packets);
		args.setMediaStream(mediaStream);
		args.setMediaIndex(mediaStream.getMediaIndex());
		args.setStreamIndex(mediaStream.getIndex());
		raise(_onReceiveRTCP, args);
	}

	void processSCTPMessage(SCTPMessage message, Integer streamId, ICEMediaStream mediaStream)
	{
		ICEAgentReceiveSCTPArgs args = new ICEAgentReceiveSCTPArgs();
		args.setMessage(message);
		args.setChannelIndex(streamId.intValue());
		args.setMediaStream(mediaStream);
		args.setMediaIndex(mediaStream.getMediaIndex());
		args.setStreamIndex(mediaStream.getIndex());
		raise(_onReceiveSCTP, args);
	}

	/**
	 * Sends an RTP packet on a stream.
	 * @param packet The packet.
	 * @param payloadType The negotiated payload type to send it with.
	 * @param streamIndex The position of the stream among all streams.
	 * @return The number of bytes sent, or -1.
	 */
	public int sendRTP(RTPPacket packet, byte payloadType, int streamIndex)
	{
		try
		{
			// Returns -1 when the agent is not up, when the index is out of range, or when the
			// send throws.
			return (_up && streamIndex >= 0 && streamIndex < _mediaStreams.length) ? _mediaStreams[streamIndex].sendRTP(packet, payloadType) : -1;
		}
		catch (Exception ex)
		{
			Log.debug("Could not send RTP packet.", ex);
			return -1;
		}
	}

	/**
	 * Sends RTCP packets on a stream.
	 * @param packets The packets.
	 * @param streamIndex The position of the stream among all streams.
	 * @return The number of bytes sent, or -1.
	 */
	public int sendRTCP(RTCPPacket[] packets, int streamIndex)
	{
		try
		{
			return (_up && streamIndex >= 0 && streamIndex < _mediaStreams.length) ? _mediaStreams[streamIndex].sendRTCP(packets) : -1;
		}
		catch (Exception ex)
		{
			Log.debug("Could not send RTCP packets.", ex);
			return -1;
		}
	}

	/**
	 * Sends an SCTP message on a stream's association: the args' success is raised once the peer
	 * has the whole message, their failure when the link is not up, the stream carries no SCTP
	 * or the association fails first.
	 */
	public void sendSCTP(final SendSCTPArgs args, int streamIndex)
	{
		// A null argument means the peer acknowledged the message; anything else is taken as the
		// failure's exception.
		SingleAction onAcknowledged = new SingleAction()
		{
			public void invoke(Object exception)
			{
				if (exception == null)
				{
					SendSCTPSuccessArgs successArgs = new SendSCTPSuccessArgs();
					successArgs.setDynamicProperties(args.getDynamicProperties());
					args.getOnSuccess().invoke(successArgs);
					return;
				}
				SendSCTPFailureArgs failureArgs = new SendSCTPFailureArgs();
				failureArgs.setDynamicProperties(args.getDynamicProperties());
				failureArgs.setException((Exception)exception);
				args.getOnFailure().invoke(failureArgs);
			}
		};
		if (!_up || streamIndex < 0 || streamIndex >= _mediaStreams.length)
		{
			// Completes synchronously, on the caller's thread, with a failure.
			onAcknowledged.invoke(new Exception("The link is not up or has no such stream."));
			return;
		}
		_mediaStreams[streamIndex].sendSCTP(args.getChannelIndex(), args.getMessage(), onAcknowledged);
	}

	/**
	 * Stops the checks, releases the TURN allocations, closes the sockets, raises Down and then
	 * the args' complete. A disconnect while one is running completes with it.
	 */
	public void disconnect(ICEDisconnectArgs args)
	{
		synchronized (_lock)
		{
			// A disconnect after closing has finished completes at once, without a second Down.
			if (_closed)
			{
				completeDisconnect(args);
				return;
			}
			if (_closing)
			{
				_waitingDisconnectArgs.add(args);
				return;
			}
			_closing = true;
			_disconnectArgs = args;
			// The extra close count is taken by the direct call at the end of this method.
			_closesRemaining = _mediaStreams.length + 1;
			if (_checkThread != null)
			{
				_checkThread.stop();
			}
			if (_earlyTimer != null)
			{
				_earlyTimer.stop();
			}
		}
		// Keep-alives are stopped and close messages sent before the streams close their sockets,
		// so the peer can still be reached.
		stopKeepAlives();
		for (ICEMediaStream mediaStream : _mediaStreams)
		{
			mediaStream.close(new ICEAgentDisconnectCompleteAction(this, this));
		}
		disconnectComplete(null);
	}

	/**
	 * Raised as each media stream finishes closing; after the last one, Down and the complete
	 * callbacks are raised.
	 */
	void disconnectComplete(Object state)
	{
		ICEDisconnectArgs[] waiting;
		synchronized (_lock)
		{
			if (--_closesRemaining > 0)
			{
				return;
			}
			_closed = true;
			_state = ICEAgentState.Completed;
			// The waiting list is snapshotted under the lock; disconnects arriving after _closed
			// is set complete on their own path.
			waiting = _waitingDisconnectArgs.toArray(new ICEDisconnectArgs[0]);
		}
		ICEAgentDownArgs downArgs = new ICEAgentDownArgs();
		// Down uses the first disconnect's reason and is raised before any complete callback.
		downArgs.setReason(_disconnectArgs.getReason());
		downArgs.setDeadStreamDetected(_deadStreamDetected);
		downArgs.setRelayFailureDetected(_relayFailureDetected);
		raise(_onDown, downArgs);
		completeDisconnect(_disconnectArgs);
		for (ICEDisconnectArgs args : waiting)
		{
			completeDisconnect(args);
		}
	}

	private void completeDisconnect(ICEDisconnectArgs args)
	{
		// The complete callback is optional; without one, nothing is raised.
		if (args.getOnComplete() != null)
		{
			ICEDisconnectCompleteArgs completeArgs = new ICEDisconnectCompleteArgs();
			completeArgs.setDynamicProperties(args.getDynamicProperties());
			args.getOnComplete().invoke(completeArgs);
		}
	}

	/**
	 * A stream that stopped receiving takes the agent down.
	 */
	void processDeadStream(ICEMediaStream mediaStream)
	{
		// The flag is set before disconnect, so it appears in Down when that is raised.
		_deadStreamDetected = true;
		ICEDisconnectArgs args = new ICEDisconnectArgs("Dead stream detected.");
		args.setOnComplete(new ICEAgentDeadStreamCompleteAction(this, this));
		disconnect(args);
	}

	void raiseDeadStreamComplete(ICEDisconnectCompleteArgs args)
	{
		Log.info("Link closed after a dead stream was detected.");
	}

	/**
	 * A lost TURN allocation takes the agent down.
	 */
	void processRelayFailure(ICEMediaStream mediaStream)
	{
		_relayFailureDetected = true;
		ICEDisconnectArgs args = new ICEDisconnectArgs("Relay failure detected.");
		args.setOnComplete(new ICEAgentRelayFailureCompleteAction(this, this));
		disconnect(args);
	}

	void raiseRelayFailureComplete(ICEDisconnectCompleteArgs args)
	{
		Log.info("Link closed after a relay failure was detected.");
	}

	/**
	 * The peer with the given username fragment closed: the agent goes down too.
	 */
	void processPeerClose(String ufrag)
	{
		// Only a close from the current remote ufrag counts. A null ufrag, or any close before
		// accept (when the remote ufrag is still null), is ignored.
		if (ufrag != null && ufrag.equals(_remoteUsername))
		{
			ICEDisconnectArgs args = new ICEDisconnectArgs("Peer closed.");
			args.setOnComplete(new ICEAgentPeerCloseArgsCompleteAction(this, this));
			disconnect(args);
		}
	}

	void processPeerCloseArgsComplete(ICEDisconnectCompleteArgs args)
	{
		Log.info("Link closed after the peer closed.");
	}

	private void raise(SingleAction action, Object args)
	{
		// With no handler registered, the event is dropped.
		if (action != null)
		{
			action.invoke(args);
		}
	}

	public void addOnCandidate(SingleAction value)
	{
		// Each add or remove builds a new combined action with Delegate and replaces the field;
		// the same pattern holds for every event below.
		_onCandidate = (SingleAction)Delegate.combine(_onCandidate, value);
	}

	public void removeOnCandidate(SingleAction value)
	{
		_onCandidate = (SingleAction)Delegate.remove(_onCandidate, value);
	}

	public void addOnDown(SingleAction value)
	{
		_onDown = (SingleAction)Delegate.combine(_onDown, value);
	}

	public void removeOnDown(SingleAction value)
	{
		_onDown = (SingleAction)Delegate.remove(_onDown, value);
	}

	public void addOnInit(SingleAction value)
	{
		_onInit = (SingleAction)Delegate.combine(_onInit, value);
	}

	public void removeOnInit(SingleAction value)
	{
		_onInit = (SingleAction)Delegate.remove(_onInit, value);
	}

	public void addOnLocalAddresses(SingleAction value)
	{
		_onLocalAddresses = (SingleAction)Delegate.combine(_onLocalAddresses, value);
	}

	public void removeOnLocalAddresses(SingleAction value)
	{
		_onLocalAddresses = (SingleAction)Delegate.remove(_onLocalAddresses, value);
	}

	public void addOnReceiveRTCP(SingleAction value)
	{
		_onReceiveRTCP = (SingleAction)Delegate.combine(_onReceiveRTCP, value);
	}

	public void removeOnReceiveRTCP(SingleAction value)
	{
		_onReceiveRTCP = (SingleAction)Delegate.remove(_onReceiveRTCP, value);
	}

	public void addOnReceiveRTP(SingleAction value)
	{
		_onReceiveRTP = (SingleAction)Delegate.combine(_onReceiveRTP, value);
	}

	public void removeOnReceiveRTP(SingleAction value)
	{
		_onReceiveRTP = (SingleAction)Delegate.remove(_onReceiveRTP, value);
	}

	public void addOnReceiveSCTP(SingleAction value)
	{
		_onReceiveSCTP = (SingleAction)Delegate.combine(_onReceiveSCTP, value);
	}

	public void removeOnReceiveSCTP(SingleAction value)
	{
		_onReceiveSCTP = (SingleAction)Delegate.remove(_onReceiveSCTP, value);
	}

	public void addOnUp(SingleAction value)
	{
		_onUp = (SingleAction)Delegate.combine(_onUp, value);
	}

	public void removeOnUp(SingleAction value)
	{
		_onUp = (SingleAction)Delegate.remove(_onUp, value);
	}
}
