/*
 * Implements a peer link on top of an ICEAgent: it resolves the configured server addresses,
 * builds the agent from the link's settings, and carries offer/answer, close and media traffic
 * between the agent and the base link. initializeInternal starts one DNS lookup per server
 * address, and the last callback to land fires its completion. createInternal or acceptInternal
 * then builds the agent on first use and hooks its events. Callbacks passed to create, accept and
 * close are parked as dynamic values on the ICE args, and the matching on... handler reads them
 * back and clears them. Received RTP, RTCP and SCTP go first to the Stream linked to the ICE media
 * stream, then to the link's own events.
 */
package fm.icelink;

import fm.ArrayExtensions;
import fm.ArrayListExtensions;
import fm.Dns;
import fm.DoubleAction;
import fm.EmptyAction;
import fm.Global;
import fm.Holder;
import fm.IntegerHolder;
import fm.Log;
import fm.SingleAction;
import fm.StringExtensions;

import java.util.ArrayList;

public class Link extends BaseLink
{
	/**
	 * Key under which setStream stores the owning Stream on each ICEMediaStream, read back by
	 * getStream.
	 */
	private static String _streamKey = "fm.icelink.stream";

	/**
	 * One slot per configured server address, filled by dnsResolveCallback at the index carried in
	 * its state; createAgent and getMediaStreams pass the array as it stands at the moment the
	 * agent is built.
	 */
	private TransportAddress[] _resolvedServerAddresses;
	/**
	 * Created lazily by the first createInternal or acceptInternal and reused afterwards; several
	 * methods return early or return a default while it is null.
	 */
	private ICEAgent _agent = null;
	/**
	 * Lookups still pending; it is only decremented under _resolvesRemainingLock, and the callback
	 * that brings it to zero fires the completion.
	 */
	private int _resolvesRemaining = 0;
	private Object _resolvesRemainingLock = new Object();

	/**
	 * Applies a remote offer or answer. The agent is built here only if none exists yet, as a
	 * non-initiator, so a link that already created an offer keeps its controlling agent. The
	 * caller's success and failure are stored on the ICE args and invoked by
	 * onAcceptInternalSuccess or onAcceptInternalFailure once the agent reports back.
	 */
	@Override
	void acceptInternal(AcceptArgs args, EmptyAction success, SingleAction failure)
	{
		if (_agent == null)
		{
			// Kept for a full-ICE remote peer; the check below is a plain substring match, so
			// "a=ice-lite" anywhere in the remote SDP makes this Controlling.
			ICEAgentRole agentRole = ICEAgentRole.Controlled;

			// determine role
			if (StringExtensions.indexOf(args.getOfferAnswer().getSdpMessage(), "a=ice-lite") > -1)
			{
				// remote peer is an ICE-lite implementation
				agentRole = ICEAgentRole.Controlling;
			}

			// Not the initiator, since this side is answering what the remote peer sent.
			_agent = createAgent(false, agentRole);
			// Runs before _agent.accept below, so events raised during accept already find their
			// handlers.
			attachEvents();
		}

		// Wraps the remote offer or answer handed to the agent.
		ICEAcceptArgs iceArgs = new ICEAcceptArgs(args.getOfferAnswer());
		// Like every agent callback in this class, the wrapper casts the untyped argument to its
		// args type and catches and discards any exception from the handler, so nothing propagates
		// back into the agent.
		iceArgs.setOnFailure(new SingleAction()
        {
            @Override
            public void invoke(Object e) { invoke((ICEAcceptFailureArgs)e); }

	        public void invoke(ICEAcceptFailureArgs e)
	        {
		        try
		        {
			        Link.this.onAcceptInternalFailure(e);
		        }
		        catch (Exception exc) {}
	        }
        });
		iceArgs.setOnSuccess(new SingleAction()
        {
            @Override
            public void invoke(Object e) { invoke((ICEAcceptSuccessArgs)e); }

	        public void invoke(ICEAcceptSuccessArgs e)
	        {
		        try
		        {
			        Link.this.onAcceptInternalSuccess(e);
		        }
		        catch (Exception exc) {}
	        }
        });
		// The caller's callbacks travel on the args object itself; the success and failure
		// handlers read them back by these exact keys, so a key renamed here must be renamed there
		// too.
		iceArgs.setDynamicValue("success", success);
		iceArgs.setDynamicValue("failure", failure);

		_agent.accept(iceArgs);
	}

	@Override
	void addRemoteCandidateInternal(Candidate candidate)
	{
		_agent.addRemoteCandidate(candidate);
	}

	/**
	 * Wires the eight agent events (init, up, candidate, local addresses, RTP, RTCP, SCTP, down)
	 * to the matching onAgent handlers. Each event first gets a remove call with a freshly built
	 * wrapper and then an add call with another.
	 */
	private void attachEvents()
	{
		_agent.removeOnInit(new SingleAction()
        {
            @Override
            public void invoke(Object e) { invoke((ICEAgentInitArgs)e); }

	        public void invoke(ICEAgentInitArgs e)
	        {
		        try
		        {
			        Link.this.onAgentInit(e);
		        }
		        catch (Exception exc) {}
	        }
        });
		_agent.removeOnUp(new SingleAction()
        {
            @Override
            public void invoke(Object e) { invoke((ICEAgentUpArgs)e); }

	        public void invoke(ICEAgentUpArgs e)
	        {
		        try
		        {
			        Link.this.onAgentUp(e);
		        }
		        catch (Exception exc) {}
	        }
        });
		_agent.removeOnCandidate(new SingleAction()
        {
            @Override
            public void invoke(Object e) { invoke((ICEAgentCandidateArgs)e); }

	        public void invoke(ICEAgentCandidateArgs e)
	        {
		        try
		        {
			        Link.this.onAgentCandidate(e);
		        }
		        catch (Exception exc) {}
	        }
        });
		_agent.removeOnLocalAddresses(new SingleAction()
        {
            @Override
            public void invoke(Object e) { invoke((ICEAgentLocalAddressesArgs)e); }

	        public void invoke(ICEAgentLocalAddressesArgs e)
	        {
		        try
		        {
			        Link.this.onAgentLocalAddresses(e);
		        }
		        catch (Exception exc) {}
	        }
        });
		_agent.removeOnReceiveRTP(new SingleAction()
        {
            @Override
            public void invoke(Object e) { invoke((ICEAgentReceiveRTPArgs)e); }

	        public void invoke(ICEAgentReceiveRTPArgs e)
	        {
		        try
		        {
			        Link.this.onAgentReceiveRTP(e);
		        }
		        catch (Exception exc) {}
	        }
        });
		_agent.removeOnReceiveRTCP(new SingleAction()
        {
            @Override
            public void invoke(Object e) { invoke((ICEAgentReceiveRTCPArgs)e); }

	        public void invoke(ICEAgentReceiveRTCPArgs e)
	        {
		        try
		        {
			        Link.this.onAgentReceiveRTCP(e);
		        }
		        catch (Exception exc) {}
	        }
        });
		_agent.removeOnReceiveSCTP(new SingleAction()
        {
            @Override
            public void invoke(Object e) { invoke((ICEAgentReceiveSCTPArgs)e); }

	        public void invoke(ICEAgentReceiveSCTPArgs e)
	        {
		        try
		        {
			        Link.this.onAgentReceiveSCTP(e);
		        }
		        catch (Exception exc) {}
	        }
        });
		_agent.removeOnDown(new SingleAction()
        {
            @Override
            public void invoke(Object e) { invoke((ICEAgentDownArgs)e); }

	        public void invoke(ICEAgentDownArgs e)
	        {
		        try
		        {
			        Link.this.onAgentDown(e);
		        }
		        catch (Exception exc) {}
	        }
        });

		// From here each event is bound to its handler.
		_agent.addOnInit(new SingleAction()
        {
            @Override
            public void invoke(Object e) { invoke((ICEAgentInitArgs)e); }

	        public void invoke(ICEAgentInitArgs e)
	        {
		        try
		        {
			        Link.this.onAgentInit(e);
		        }
		        catch (Exception exc) {}
	        }
        });
		_agent.addOnUp(new SingleAction()
        {
            @Override
            public void invoke(Object e) { invoke((ICEAgentUpArgs)e); }

	        public void invoke(ICEAgentUpArgs e)
	        {
		        try
		        {
			        Link.this.onAgentUp(e);
		        }
		        catch (Exception exc) {}
	        }
        });
		_agent.addOnCandidate(new SingleAction()
        {
            @Override
            public void invoke(Object e) { invoke((ICEAgentCandidateArgs)e); }

	        public void invoke(ICEAgentCandidateArgs e)
	        {
		        try
		        {
			        Link.this.onAgentCandidate(e);
		        }
		        catch (Exception exc) {}
	        }
        });
		_agent.addOnLocalAddresses(new SingleAction()
        {
            @Override
            public void invoke(Object e) { invoke((ICEAgentLocalAddressesArgs)e); }

	        public void invoke(ICEAgentLocalAddressesArgs e)
	        {
		        try
		        {
			        Link.this.onAgentLocalAddresses(e);
		        }
		        catch (Exception exc) {}
	        }
        });
		_agent.addOnReceiveRTP(new SingleAction()
        {
            @Override
            public void invoke(Object e) { invoke((ICEAgentReceiveRTPArgs)e); }

	        public void invoke(ICEAgentReceiveRTPArgs e)
	        {
		        try
		        {
			        Link.this.onAgentReceiveRTP(e);
		        }
		        catch (Exception exc) {}
	        }
        });
		_agent.addOnReceiveRTCP(new SingleAction()
        {
            @Override
            public void invoke(Object e) { invoke((ICEAgentReceiveRTCPArgs)e); }

	        public void invoke(ICEAgentReceiveRTCPArgs e)
	        {
		        try
		        {
			        Link.this.onAgentReceiveRTCP(e);
		        }
		        catch (Exception exc) {}
	        }
        });
		_agent.addOnReceiveSCTP(new SingleAction()
        {
            @Override
            public void invoke(Object e) { invoke((ICEAgentReceiveSCTPArgs)e); }

	        public void invoke(ICEAgentReceiveSCTPArgs e)
	        {
		        try
		        {
			        Link.this.onAgentReceiveSCTP(e);
		        }
		        catch (Exception exc) {}
	        }
        });
		_agent.addOnDown(new SingleAction()
        {
            @Override
            public void invoke(Object e) { invoke((ICEAgentDownArgs)e); }

	        public void invoke(ICEAgentDownArgs e)
	        {
		        try
		        {
			        Link.this.onAgentDown(e);
		        }
		        catch (Exception exc) {}
	        }
        });
	}

	/**
	 * Closes the link. With no agent there is nothing to disconnect, so complete runs at once with
	 * null; otherwise complete is stored under "complete" and onDisconnectComplete invokes it with
	 * the exception the agent reports.
	 */
	@Override
	void closeInternal(CloseArgs args, SingleAction complete)
	{
		if (_agent == null)
		{
			complete.invoke(null);
		}
		else
		{
			ICEDisconnectArgs iceArgs = new ICEDisconnectArgs(args.getReason());
			iceArgs.setOnComplete(new SingleAction()
            {
                @Override
                public void invoke(Object e) { invoke((ICEDisconnectCompleteArgs)e); }

                public void invoke(ICEDisconnectCompleteArgs e)
                {
			        try
			        {
				        Link.this.onDisconnectComplete(e);
			        }
			        catch (Exception exc) {}
		        }
            });
			iceArgs.setDynamicValue("complete", complete);

            _agent.disconnect(iceArgs);
		}
	}

	/**
	 * Builds the agent from the link's configured settings; the early-candidates flag is true only
	 * when the candidate mode equals Early. Because getMediaStreams is called here, each build
	 * also rebuilds the ICE media streams and re-links them to their Streams.
	 */
	private ICEAgent createAgent(boolean initiator, ICEAgentRole role)
	{
		return new ICEAgent(initiator, role, this._resolvedServerAddresses, getMediaStreams(), getRelayUsernames(), getRelayRealms(), getRelayPasswords(), getDtlsCertificate(), getDtlsCipherSuites(), getDtlsServerMinVersion(), getDtlsServerMaxVersion(), getDtlsClientVersion(), getIceUsernameFragment(), getIcePassword(), getCname(), Global.equals(getCandidateMode(), fm.icelink.CandidateMode.Early), getEarlyCandidatesTimeout(), getVirtualAdapters(), getSuppressPrivateCandidates(), getSuppressPublicCandidates(), getSuppressRelayCandidates(), getDisableAutomaticReports(), getKeepAliveInterval());
	}

	/**
	 * Creates an offer or answer. A new agent here is the initiator and controlling; if accept
	 * already built one, that agent is reused with its non-initiator role, which later selects the
	 * "answer" wording in onCreateInternalFailure.
	 */
	@Override
	void createInternal(CreateArgs args, SingleAction success, SingleAction failure)
	{
		if (_agent == null)
		{
			// Built before attachEvents and create, in the same order as in acceptInternal.
			_agent = createAgent(true, ICEAgentRole.Controlling);
			attachEvents();
		}

		ICECreateArgs iceArgs = new ICECreateArgs();
		iceArgs.setOnFailure(new SingleAction()
        {
            @Override
            public void invoke(Object e) { invoke((ICECreateFailureArgs)e); }

	        public void invoke(ICECreateFailureArgs e)
	        {
		        try
		        {
			        Link.this.onCreateInternalFailure(e);
		        }
		        catch (Exception exc) {}
	        }
        });
		iceArgs.setOnSuccess(new SingleAction()
        {
            @Override
            public void invoke(Object e) { invoke((ICECreateSuccessArgs)e); }

	        public void invoke(ICECreateSuccessArgs e)
	        {
		        try
		        {
			        Link.this.onCreateInternalSuccess(e);
		        }
		        catch (Exception exc) {}
	        }
        });
        // Same key scheme as acceptInternal; onCreateInternalSuccess and onCreateInternalFailure
        // read these and then unset them.
        iceArgs.setDynamicValue("success", success);
        iceArgs.setDynamicValue("failure", failure);

        _agent.create(iceArgs);
	}

	/**
	 * Called once per server address lookup. Stores the first resolved address, with the parsed
	 * port, at the state's index and counts down. Only the callback that reaches zero fires the
	 * completion: with three addresses the counter goes 3, 2, 1, 0 and only the third callback
	 * calls complete.
	 */
	final void dnsResolveCallback(String[] resolvedAddresses, Object __state)
	{
		LinkInitializeState state = (LinkInitializeState)__state;

		if (resolvedAddresses == null || ArrayExtensions.getLength(resolvedAddresses) == 0)
		{
			// Fallback used when the lookup returns null or an empty array.
			String newAddress = "127.0.0.1";

			// A host that is already an IP address is used as it is, without an error log; any
			// other host falls back to the loopback address and is logged.
			if (TransportAddress.isIPAddress(state.getHost()))
			{
				newAddress = state.getHost();
			}
			else
			{
				Log.errorFormat("Server address \'{0}\' could not be resolved. Defaulting to \'{1}\'.", new String[] { state.getHost(), newAddress });
			}

			resolvedAddresses = new String[] { newAddress };
		}

		// When several addresses come back, only the first is kept.
		TransportAddress address = new TransportAddress(resolvedAddresses[0], state.getPort());

		if (!Global.equals(state.getHost(), address.toString()))
		{
			Log.infoFormat("Server address \'{0}\' resolved to {1}.", new String[] { state.getHost(), address.toString() });
		}

		// The slot write, the decrement and the zero check share one lock, so each callback sees a
		// distinct count and only one of them sees zero.
		synchronized (_resolvesRemainingLock)
		{
			_resolvedServerAddresses[state.getIndex()] = address;
			--_resolvesRemaining;

			if (_resolvesRemaining > 0)
			{
				return;
			}
		}

		// Invoked outside the lock, and only when the caller supplied a completion.
		if (state.getComplete() != null)
		{
			state.getComplete().invoke(this);
		}
	}

	/**
	 * Here mediaIndex comes before streamIndex, unlike the RTP and SCTP variants, and
	 * onAgentReceiveRTCP passes them in that order. The Stream linked to the ICE media stream is
	 * raised first, then the link-wide event, both with the same negotiated stream.
	 */
	private void doRaiseReceiveRTCP(RTCPPacket[] packets, ICEMediaStream sourceMediaStream, int mediaIndex, int streamIndex) throws Exception
	{
		Stream stream = Stream.fromICEMediaStream(sourceMediaStream);
        Stream[] negotiatedStreams = getNegotiatedStreams();
        // The negotiated stream is null until onAgentUp has filled the list, or when streamIndex is
        // past its end.
        Stream negotiatedStream = (negotiatedStreams != null && streamIndex < ArrayExtensions.getLength(negotiatedStreams)) ? negotiatedStreams[streamIndex] : null;
		getStream(sourceMediaStream).doRaiseReceiveRTCP(this, packets, streamIndex, mediaIndex, negotiatedStream);
		super.raiseReceiveRTCP(packets, stream, streamIndex, mediaIndex, negotiatedStream);
	}

	/**
	 * Same flow as the RTCP variant, plus the packet's format, found by matching the agent's RTP
	 * payload type against the Stream's formats; the format is null when none matches.
	 */
	private void doRaiseReceiveRTP(RTPPacket packet, ICEMediaStream sourceMediaStream, ICEMediaFormat mediaFormat, int streamIndex, int mediaIndex) throws Exception
	{
		Stream stream = Stream.fromICEMediaStream(sourceMediaStream);
		StreamFormat streamFormat = getMatchingStreamFormat(stream, mediaFormat);
        Stream[] negotiatedStreams = getNegotiatedStreams();
        Stream negotiatedStream = (negotiatedStreams != null && streamIndex < ArrayExtensions.getLength(negotiatedStreams)) ? negotiatedStreams[streamIndex] : null;
		getStream(sourceMediaStream).doRaiseReceiveRTP(this, packet, streamIndex, mediaIndex, negotiatedStream, streamFormat);
		super.raiseReceiveRTP(packet, stream, streamIndex, mediaIndex, negotiatedStream, streamFormat);
	}

	/**
	 * SCTP variant that carries the channel index through to both the per-stream and the link-wide
	 * event.
	 */
	private void doRaiseReceiveSCTP(SCTPMessage message, int channelIndex, ICEMediaStream sourceMediaStream, int streamIndex, int mediaIndex) throws Exception
	{
		Stream stream = Stream.fromICEMediaStream(sourceMediaStream);
        Stream[] negotiatedStreams = getNegotiatedStreams();
        Stream negotiatedStream = (negotiatedStreams != null && streamIndex < ArrayExtensions.getLength(negotiatedStreams)) ? negotiatedStreams[streamIndex] : null;
		getStream(sourceMediaStream).doRaiseReceiveSCTP(this, message, channelIndex, streamIndex, mediaIndex, negotiatedStream);
		super.raiseReceiveSCTP(message, channelIndex, stream, streamIndex, mediaIndex, negotiatedStream);
	}

	/**
	 * Maps SDP candidate type strings to the public enum: server-reflexive and peer-reflexive both
	 * count as Public, relayed counts as Relay, and any other value counts as Private.
	 */
	private CandidateType getCandidateTypeFromSDP(String candidateType)
	{
		if (Global.equals(candidateType, SDPCandidateType.getServerReflexive()))
        {
            return CandidateType.Public;
        }
        else if (Global.equals(candidateType, SDPCandidateType.getPeerReflexive()))
        {
            return CandidateType.Public;
        }
        else if (Global.equals(candidateType, SDPCandidateType.getRelayed()))
        {
            return CandidateType.Relay;
        }
        else
        {
            return CandidateType.Private;
        }
	}

	/**
	 * True as soon as one entry of getIsStreamRelayed is true; false when that array is null or
	 * empty, for example before any component has an active pair.
	 */
	public boolean getIsRelayed() throws Exception
	{
		boolean isRelayed = false;
        boolean[] isStreamRelayed = getIsStreamRelayed();

        if (isStreamRelayed != null)
        {
            for (int i = 0; i < ArrayExtensions.getLength(isStreamRelayed); i++)
            {
                if (isStreamRelayed[i])
                {
                    isRelayed = true;
                    break;
                }
            }
        }
        return isRelayed;
	}

	/**
	 * Pairs local and remote types by position. Entries come one per component with an active
	 * pair, so a stream with two such components yields two entries. Example: local [Private,
	 * Relay] with remote [Public, Public] gives [false, true].
	 */
	public boolean[] getIsStreamRelayed() throws Exception
	{
		CandidateType[] localCandidateTypes = getLocalCandidateTypes();
        CandidateType[] remoteCandidateTypes = getRemoteCandidateTypes();

        boolean[] isStreamRelayed;

        if (ArrayExtensions.getLength(localCandidateTypes) != ArrayExtensions.getLength(remoteCandidateTypes))
        {
            // mismatched counts give no per-stream result
            isStreamRelayed = null;
        }
        else
        {
            isStreamRelayed = new boolean[ArrayExtensions.getLength(localCandidateTypes)];

            for (int i = 0; i < ArrayExtensions.getLength(isStreamRelayed); i++)
            {
                CandidateType localCandidateType = localCandidateTypes[i];
                CandidateType remoteCandidateType = remoteCandidateTypes[i];
                isStreamRelayed[i] = (Global.equals(localCandidateType, CandidateType.Relay) || Global.equals(remoteCandidateType, CandidateType.Relay));
            }
        }
        return isStreamRelayed;
	}

	/**
	 * Collects the local side of each component's active pair across all agent streams, skipping
	 * components without a pair and pairs without a local candidate; the array is empty when there
	 * is no agent.
	 */
	public Candidate[] getLocalCandidates() throws Exception
	{
		ArrayList<Candidate> candidates = new ArrayList<Candidate>();

        if (_agent != null && _agent.getMediaStreams() != null)
        {
            for (int i = 0, _len = _agent.getMediaStreams().length; i < _len; i++)
            {
                ICEMediaStream mediaStream = _agent.getMediaStreams()[i];

                for (ICEComponent component : mediaStream.getComponents())
                {
                    if (component.getActiveCandidatePair() != null)
                    {
                        ICECandidate localCandidate = component.getActiveCandidatePair().getLocalCandidate();
                        if (localCandidate != null)
                        {
                            candidates.add(localCandidate.toCandidate());
                        }
                    }
                }
            }
        }
        return candidates.toArray(new Candidate[0]);
	}

	/**
	 * Same walk as getLocalCandidates, but yields the type of each active pair's local candidate,
	 * mapped through getCandidateTypeFromSDP.
	 */
	public CandidateType[] getLocalCandidateTypes() throws Exception
	{
		ArrayList<CandidateType> candidateTypes = new ArrayList<CandidateType>();

        if (_agent != null && _agent.getMediaStreams() != null)
        {
            for (int i = 0, _len = _agent.getMediaStreams().length; i < _len; i++)
            {
                ICEMediaStream mediaStream = _agent.getMediaStreams()[i];

                for (ICEComponent component : mediaStream.getComponents())
                {
                    if (component.getActiveCandidatePair() != null)
                    {
                        String candidateType = SDPCandidateType.getCandidateTypeForCandidate(component.getActiveCandidatePair().getLocalCandidate());
                        candidateTypes.add(getCandidateTypeFromSDP(candidateType));
                    }
                }
            }
        }
        return candidateTypes.toArray(new CandidateType[0]);
	}

	/**
	 * Returns the first format whose payload type equals the agent's RTP payload type, or null.
	 */
	private StreamFormat getMatchingStreamFormat(Stream stream, ICEMediaFormat mediaFormat)
	{
		StreamFormat result = null;

        for (StreamFormat format : stream.getFormats())
        {
            if (result == null && format.getPayloadType() == mediaFormat.getRtpPayloadType())
            {
                result = format;
                break;
            }
        }
        return result;
	}

	/**
	 * Converts each configured Stream, in order, into an ICEMediaStream, numbering them from 0.
	 * Dynamic payload type numbering starts at 96, and the value toICEMediaStream writes into the
	 * holder becomes the starting value for the next stream.
	 */
	private ICEMediaStream[] getMediaStreams()
	{
		ArrayList<ICEMediaStream> mediaStreams = new ArrayList<ICEMediaStream>();

        int currentPayloadType = 96;
        int currentStreamIndex = 0;

        for (Stream stream : super.getStreams())
        {
			// A fresh holder for each stream, read back right after the call.
			IntegerHolder maxPayloadType = new IntegerHolder(0);
            ICEMediaStream mediaStream = Stream.toICEMediaStream(stream, currentPayloadType, maxPayloadType, this._resolvedServerAddresses, currentStreamIndex++);
            currentPayloadType = maxPayloadType.getValue();

            // SCTP streams take the SCTP port range; every other protocol takes the RTP port
            // range.
            if (Global.equals(mediaStream.getProtocol(), StreamProtocol.Sctp))
            {
                mediaStream._portMin = super.getSctpPortMin();
                mediaStream._portMax = super.getSctpPortMax();
            }
            else
            {
                mediaStream._portMin = super.getRtpPortMin();
                mediaStream._portMax = super.getRtpPortMax();
            }

            mediaStream._maxQueuedPackets = stream.getMaxQueuedPackets();
            mediaStream.setDisableKeepAliveThread(stream.getDisableKeepAliveThread());

            mediaStreams.add(mediaStream);
            // Links the ICE stream back to its Stream so received traffic can be routed through
            // getStream.
            setStream(mediaStream, stream);
        }
        return mediaStreams.toArray(new ICEMediaStream[0]);
	}

	/**
	 * Mirror of getLocalCandidates for the remote side of each active pair.
	 */
	public Candidate[] getRemoteCandidates() throws Exception
	{
		ArrayList<Candidate> candidates = new ArrayList<Candidate>();

        if (_agent != null && _agent.getMediaStreams() != null)
        {
            for (int i = 0, _len = _agent.getMediaStreams().length; i < _len; i++)
            {
                ICEMediaStream mediaStream = _agent.getMediaStreams()[i];

                for (ICEComponent component : mediaStream.getComponents())
                {
                    if (component.getActiveCandidatePair() != null)
                    {
                        ICECandidate remoteCandidate = component.getActiveCandidatePair().getRemoteCandidate();
                        if (remoteCandidate != null)
                        {
                            candidates.add(remoteCandidate.toCandidate());
                        }
                    }
                }
            }
        }
        return candidates.toArray(new Candidate[0]);
	}

	/**
	 * Mirror of getLocalCandidateTypes for the remote candidate; getIsStreamRelayed pairs the two
	 * results by position, and both methods walk the components in the same order.
	 */
	public CandidateType[] getRemoteCandidateTypes() throws Exception
	{
		ArrayList<CandidateType> candidateTypes = new ArrayList<CandidateType>();

        if (_agent != null && _agent.getMediaStreams() != null)
        {
            for (int i = 0, _len = _agent.getMediaStreams().length; i < _len; i++)
            {
                ICEMediaStream mediaStream = _agent.getMediaStreams()[i];

                for (ICEComponent component : mediaStream.getComponents())
                {
                    if (component.getActiveCandidatePair() != null)
                    {
                        String candidateType = SDPCandidateType.getCandidateTypeForCandidate(component.getActiveCandidatePair().getRemoteCandidate());
                        candidateTypes.add(getCandidateTypeFromSDP(candidateType));
                    }
                }
            }
        }
        return candidateTypes.toArray(new CandidateType[0]);
	}

	/**
	 * Reads back the Stream stored by setStream under _streamKey.
	 */
	private Stream getStream(ICEMediaStream mediaStream)
	{
		return (Stream) Global.tryCast(mediaStream.getDynamicValue(_streamKey), Stream.class);
	}

	/**
	 * Resolves every configured server address before the link is used. The counter and the array
	 * size are set before any lookup starts, so a lookup that calls back before the loop ends
	 * still counts down from the full total.
	 */
	@Override
	void initializeInternal(SingleAction complete)
	{
		Log.info("Link initializing with LAN/WAN support.");

        String[] serverAddresses = super.getServerAddresses();

        // With no servers the array is empty and complete runs straight away, within this call.
        if (serverAddresses == null || ArrayExtensions.getLength(serverAddresses) == 0)
        {
            this._resolvesRemaining = 0;
            this._resolvedServerAddresses = new TransportAddress[this._resolvesRemaining];

            if (complete != null)
            {
                complete.invoke(this);
            }
        }
        else
        {
            this._resolvesRemaining = ArrayExtensions.getLength(serverAddresses);
            this._resolvedServerAddresses = new TransportAddress[this._resolvesRemaining];

            for (int i = 0; i < ArrayExtensions.getLength(serverAddresses); i++)
            {
                String host;
                int port;

                String serverAddress = serverAddresses[i];
				Holder hostHolder = new Holder(null);
				IntegerHolder portHolder = new IntegerHolder(0);
                boolean parsed = BaseConference.parseAddress(serverAddress, hostHolder, portHolder);
				host = (String) hostHolder.getValue();
				port = portHolder.getValue();

                // An unparsable address still gets its own lookup, with a null host and port 0, so
                // every index has a lookup and the countdown stays matched to the array length.
                if (parsed == false)
                {
                    Log.errorFormat("Could not parse server address \'{0}\'.", new String[] { serverAddress });
                    host = null;
                    port = 0;
                }

                // Carries the slot index, the parsed host and port, and the completion through the
                // lookup to dnsResolveCallback.
                LinkInitializeState state = new LinkInitializeState();
                state.setComplete(complete);
                state.setHost(host);
                state.setPort(port);
                state.setIndex(i);

				Dns.resolve(host, new DoubleAction()
		        {
			        @Override
			        public void invoke(Object e, Object o) { invoke((String[])e, o); }

			        public void invoke(String[] resolvedAddresses, Object o)
			        {
				        try
				        {
					        Link.this.dnsResolveCallback(resolvedAddresses, o);
				        }
				        catch (Exception exc) {}
			        }
		        }, state);
            }
        }
	}

	/**
	 * When accept fails, an initiator was accepting an answer, otherwise an offer. The agent is
	 * disconnected first, then both parked callbacks are cleared, and failure receives an
	 * exception with the cause attached whose message joins the two, e.g. "Could not accept offer.
	 * " followed by the cause's message.
	 */
	final void onAcceptInternalFailure(ICEAcceptFailureArgs args)
	{
		String reason;

        if (_agent.getInitiator())
        {
            reason = "Could not accept answer.";
        }
        else
        {
            reason = "Could not accept offer.";
        }

        _agent.disconnect(new ICEDisconnectArgs(reason));

        SingleAction failure = (SingleAction)args.getDynamicValue("failure");
        args.unsetDynamicValue("success");
        args.unsetDynamicValue("failure");
        failure.invoke(new Exception(StringExtensions.format("{0} {1}", reason, args.getException().getMessage()), args.getException()));
	}

	/**
	 * Retrieves and clears both parked callbacks, then signals success with no value.
	 */
	final void onAcceptInternalSuccess(ICEAcceptSuccessArgs args)
	{
		EmptyAction success = (EmptyAction)args.getDynamicValue("success");
        args.unsetDynamicValue("success");
        args.unsetDynamicValue("failure");
        success.invoke();
	}

	/**
	 * Passes each candidate the agent reports to the link's candidate event.
	 */
	final void onAgentCandidate(ICEAgentCandidateArgs args)
	{
		super.raiseCandidate(args.getCandidate());
	}

	/**
	 * Builds the close message: a reason "timeout" gives "Link closed. (timeout)", while a null or
	 * empty reason leaves "Link closed.". The raw reason and the agent's dead-stream and
	 * relay-failure flags go to raiseDown with it.
	 */
	final void onAgentDown(ICEAgentDownArgs args)
	{
		String reason = "Link closed.";

        if (!StringExtensions.isNullOrEmpty(args.getReason()))
        {
            reason = StringExtensions.concat(reason, " (", args.getReason(), ")");
        }

        super.raiseDown(new Exception(reason), args.getReason(), false, false, args.getDeadStreamDetected(), args.getRelayFailureDetected(), false);
	}

	final void onAgentInit(ICEAgentInitArgs args)
	{
		super.raiseInit(args.getInitiator());
	}

	/**
	 * Lets link listeners filter the agent's local addresses by IP. Each IP they return is matched
	 * back to an ICELocalAddress with that IP; if several share it the last one wins, and an IP
	 * with no match leaves a null slot. The filtered array replaces the one in args.
	 */
	final void onAgentLocalAddresses(ICEAgentLocalAddressesArgs args)
	{
		ArrayList<ICELocalAddress> localAddresses = new ArrayList<ICELocalAddress>();
        ArrayListExtensions.addRange(localAddresses, args.getLocalAddresses());
        String[] localIPAddresses = new String[ArrayListExtensions.getCount(localAddresses)];

        for (int i = 0; i < ArrayExtensions.getLength(localIPAddresses); i++)
        {
            localIPAddresses[i] = localAddresses.get(i).getIPAddress();
        }

        String[] goodIPAddresses = super.raiseLocalAddresses(localIPAddresses);
        ICELocalAddress[] goodILocalAddresses = new ICELocalAddress[ArrayExtensions.getLength(goodIPAddresses)];

        for (int i = 0; i < ArrayExtensions.getLength(goodIPAddresses); i++)
        {
            for (ICELocalAddress localAddress : localAddresses)
            {
                if (Global.equals(goodIPAddresses[i], localAddress.getIPAddress()))
                {
                    goodILocalAddresses[i] = localAddress;
                }
            }
        }
        args.setLocalAddresses(goodILocalAddresses);
	}

	final void onAgentReceiveRTCP(ICEAgentReceiveRTCPArgs args) throws Exception
	{
		this.doRaiseReceiveRTCP(args.getPackets(), args.getMediaStream(), args.getMediaIndex(), args.getStreamIndex());
	}

	final void onAgentReceiveRTP(ICEAgentReceiveRTPArgs args) throws Exception
	{
		this.doRaiseReceiveRTP(args.getPacket(), args.getMediaStream(), args.getMediaFormat(), args.getStreamIndex(), args.getMediaIndex());
	}

	final void onAgentReceiveSCTP(ICEAgentReceiveSCTPArgs args) throws Exception
	{
		this.doRaiseReceiveSCTP(args.getMessage(), args.getChannelIndex(), args.getMediaStream(), args.getStreamIndex(), args.getMediaIndex());
	}

	/**
	 * Records the negotiated streams in __negotiatedStreams before super.raiseUp, so up listeners
	 * and later receive callbacks already see the list.
	 */
	final void onAgentUp(ICEAgentUpArgs args) throws Exception
	{
		ArrayList<Stream> negotiatedStreams = new ArrayList<Stream>();

        for (int i = 0; i < ArrayExtensions.getLength(args.getMediaStreams()); i++)
        {
            ICEMediaStream mediaStream = args.getMediaStreams()[i];
            // Disabled streams are left out, so positions can shift: agent streams [A, disabled B,
            // C] give [A, C], and index 1 then refers to C.
            if (!mediaStream.getDisabled())
            {
                negotiatedStreams.add(Stream.fromICEMediaStream(mediaStream));
            }
        }
        this.__negotiatedStreams = negotiatedStreams.toArray(new Stream[0]);
        super.raiseUp();
	}

	/**
	 * Same steps as onAcceptInternalFailure: an initiator failed to create an offer, otherwise an
	 * answer.
	 */
	final void onCreateInternalFailure(ICECreateFailureArgs args)
	{
		String reason;

        if (_agent.getInitiator())
        {
            reason = "Could not create offer.";
        }
        else
        {
            reason = "Could not create answer.";
        }

        _agent.disconnect(new ICEDisconnectArgs(reason));

        SingleAction failure = (SingleAction)args.getDynamicValue("failure");
        args.unsetDynamicValue("success");
        args.unsetDynamicValue("failure");
        failure.invoke(new Exception(StringExtensions.format("{0} {1}", reason, args.getException().getMessage()), args.getException()));
	}

	/**
	 * Clears both parked callbacks, then hands the created offer or answer to the caller's
	 * success.
	 */
	final void onCreateInternalSuccess(ICECreateSuccessArgs args)
	{
		SingleAction success = (SingleAction)args.getDynamicValue("success");
        args.unsetDynamicValue("success");
        args.unsetDynamicValue("failure");
        success.invoke(args.getOfferAnswer());
	}

	/**
	 * Clears the parked completion and passes it the exception from the agent, which is what the
	 * close caller receives.
	 */
	final void onDisconnectComplete(ICEDisconnectCompleteArgs args)
	{
		SingleAction complete = (SingleAction)args.getDynamicValue("complete");
        args.unsetDynamicValue("complete");
        complete.invoke(args.getException());
	}

	/**
	 * Returns -1 when no agent exists yet; otherwise it passes through the agent's return value.
	 */
	@Override
	int sendRTCPInternal(RTCPPacket[] packets, int streamIndex)
	{
		return _agent == null ? -1 : _agent.sendRTCP(packets, streamIndex);
	}

	/**
	 * Same -1 convention as sendRTCPInternal.
	 */
	@Override
	int sendRTPInternal(RTPPacket packet, int payloadType, int streamIndex)
	{
		// BaseLink has checked that the payload type is within 0 to 127, so it fits a byte.
		return _agent == null ? -1 : _agent.sendRTP(packet, (byte) payloadType, streamIndex);
	}

	/**
	 * Unlike the other send methods this has no null check, so create or accept must have built
	 * the agent first.
	 */
	@Override
	void sendSCTPInternal(SendSCTPArgs args, int streamIndex)
	{
		_agent.sendSCTP(args, streamIndex);
	}

	/**
	 * Stores the Stream on the ICE media stream under _streamKey for getStream.
	 */
	private void setStream(ICEMediaStream mediaStream, Stream stream)
	{
		mediaStream.setDynamicValue(_streamKey, stream);
	}
}
