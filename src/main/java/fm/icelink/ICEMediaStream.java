/*
 * Owns one stream's components and drives its life cycle. gatherCandidates binds host sockets and
 * starts STUN binding and TURN allocate requests, counting them so onDiscoveryComplete fires after
 * every request chain has ended. negotiate then reads the remote media description into formats,
 * an encryption mode and a DTLS role. Once checks settle an active pair, startDtlsHandshake
 * derives the SRTP contexts or starts SCTP. Incoming bytes from every local candidate arrive in
 * processData, which sorts out DTLS, RTP and RTCP. Outgoing media, SRTP-protected when DTLS was
 * negotiated, leaves through the active pair of component 1 or of the last component. close
 * releases TURN allocations before closing the host sockets.
 */
package fm.icelink;

import fm.Action3;
import fm.Action4;
import fm.Action5;
import fm.BooleanHolder;
import fm.Dynamic;
import fm.Log;
import fm.SingleAction;
import fm.TcpSocket;
import fm.UdpSocket;

import java.util.ArrayList;

/**
 * One media stream (one m-line) of an ICE agent: its formats, its components and their
 * candidates. It gathers the local candidates (host, then server-reflexive and relayed through the
 * configured STUN/TURN servers), passes STUN requests and received RTP/RTCP on to the agent and
 * sends RTP/RTCP over the active candidate pair of its components (SRTP-protected when a DTLS
 * handshake has given the keys of the negotiated encryption mode).
 */
class ICEMediaStream extends Dynamic
{
	/**
	 * The port range for host candidates; Link sets it.
	 */
	int _portMin;
	/**
	 * Upper end of the port range; 0, or a value below _portMin, leaves only _portMin (or port 0)
	 * to try.
	 */
	int _portMax;

	/**
	 * The most packets to queue (Link sets it; RTP is passed on as it arrives).
	 */
	int _maxQueuedPackets;

	/**
	 * Key under which the bind or allocate args ride on each request, so the success and failure
	 * handlers can find them again.
	 */
	private static String _argsKey = "fm.icelink.mediastream.args";
	/**
	 * Number of attempts for each request to one server before its failure handler moves on to the
	 * next server.
	 */
	private static int _serverMaxAttempts = 5;

	private StreamType _type;
	private String _sdpMediaType;
	private StreamProtocol _protocol;
	private ICEMediaFormat[] _formats;
	/**
	 * Null until negotiate runs; once set, getFormats switches to it, even when it is an empty
	 * array.
	 */
	private ICEMediaFormat[] _negotiatedFormats;
	private EncryptionMode[] _encryptionModes;
	private boolean _multiplexRtpRtcp;
	private TransportAddress[] _serverAddresses;
	private int _index;
	private int _mediaIndex;
	private boolean _disabled;
	private boolean _disableKeepAliveThread;
	private ICEComponent[] _components;
	private EncryptionRole _encryptionRole = EncryptionRole.Default;
	/**
	 * Null until negotiateEncryption settles a mode; SCTP streams keep it null.
	 */
	private EncryptionMode _encryptionMode;
	private ICEDtlsTransport _dtlsTransport;
	/**
	 * Set by negotiateEncryption from the remote setup attribute; it chooses client or server and
	 * decides which exported key each direction uses.
	 */
	private boolean _dtlsClient;
	private String _remoteFingerprint;
	/**
	 * Written by processDTLSEncryptionMode on the handshake thread and read by the senders, hence
	 * volatile; null until keys exist.
	 */
	private volatile SRTPContext _srtpSend;
	private volatile SRTPContext _srtpReceive;

	private String _username;
	private String _password;
	private ICEAgentRole _role;
	private long _tieBreaker;
	private String _cname;
	/**
	 * Remembered from gatherCandidates for relayed candidates that are found later.
	 */
	private boolean _pairRelayed;
	private ArrayList<ICEUdpHostCandidate> _hostCandidates = new ArrayList<ICEUdpHostCandidate>();
	private ArrayList<ICEUdpRelayedCandidate> _relayedCandidates = new ArrayList<ICEUdpRelayedCandidate>();
	/**
	 * Number of outstanding discovery chains plus one hold; guarded by _lock.
	 */
	private int _discoveriesRemaining;
	/**
	 * Number of outstanding releases plus one for close's own call; guarded by _lock.
	 */
	private int _closesRemaining;
	private Object _lock = new Object();
	private SingleAction _onDiscoveryComplete;
	private SingleAction _onCloseComplete;

	private Action4 _onSTUNRequest;
	private Action5 _onRTPPacket;
	private Action4 _onRTCPPackets;
	private SingleAction _onLocalCandidate;
	private SingleAction _onRelayFailure;
	private Action4 _stunRequestCallback;
	private Action3 _rtpPacketCallback;
	private Action3 _rtcpPacketsCallback;
	private Action3 _dataCallback;
	private Action3 _onSCTPMessage;
	private SCTPAssociation _sctpAssociation;

	/**
	 * Creates a media stream; Stream.toICEMediaStream calls it.
	 * @param type The stream type; it gives the SDP media type ("audio", "video", ...).
	 * @param protocol The stream protocol (Rtp or Sctp).
	 * @param formats The local formats, with the payload types this side receives them with.
	 * @param encryptionModes The encryption modes this side offers, preferred first.
	 * @param multiplexRtpRtcp Whether RTP and RTCP share one component.
	 * @param serverAddresses The resolved STUN/TURN server addresses (may be empty).
	 * @param index The position of the stream among all streams.
	 */
	public ICEMediaStream(StreamType type, StreamProtocol protocol, ICEMediaFormat[] formats, EncryptionMode[] encryptionModes, boolean multiplexRtpRtcp, TransportAddress[] serverAddresses, int index)
	{
		_type = type;
		_protocol = protocol;
		// Null formats and null server addresses become empty arrays, so later loops need no null
		// checks.
		_formats = (formats == null) ? new ICEMediaFormat[0] : formats;
		_encryptionModes = encryptionModes;
		_multiplexRtpRtcp = multiplexRtpRtcp;
		_serverAddresses = (serverAddresses == null) ? new TransportAddress[0] : serverAddresses;
		_index = index;
		// Anything that is not video, text, application or message, including a null type, is
		// treated as audio.
		_sdpMediaType = (type == StreamType.Video) ? "video" : (type == StreamType.Text) ? "text" : (type == StreamType.Application) ? "application" : (type == StreamType.Message) ? "message" : "audio";

		// Multiplexed RTP or SCTP needs a single component, id 1; otherwise RTP uses component 1
		// and RTCP component 2.
		int componentCount = (multiplexRtpRtcp || protocol == StreamProtocol.Sctp) ? 1 : 2;
		_components = new ICEComponent[componentCount];
		for (int i = 0; i < componentCount; i++)
		{
			_components[i] = new ICEComponent(i + 1, _sdpMediaType, index);
		}

		// _stunRequestCallback is installed on every local candidate; the RTP and RTCP callbacks
		// are invoked by processData after parsing.
		_stunRequestCallback = new ICEMediaStream$8(this, this);
		_rtcpPacketsCallback = new ICEMediaStream$9(this, this);
		_rtpPacketCallback = new ICEMediaStream$10(this, this);
		// Every local candidate delivers its received bytes here; addLocalCandidate installs this
		// callback.
		_dataCallback = new Action3()
		{
			public void invoke(Object data, Object localCandidate, Object remoteAddress)
			{
				processData((byte[])data, (ICECandidate)localCandidate, (TransportAddress)remoteAddress);
			}
		};
		if (protocol == StreamProtocol.Sctp)
		{
			// SCTP packets leave as DTLS application data, so the association can send only once
			// the handshake has finished.
			_sctpAssociation = new SCTPAssociation(new SingleAction()
			{
				public void invoke(Object packet)
				{
					sendDtlsApplicationData((byte[])packet);
				}
			}, new ICEMediaStream$11(this, this));
		}
	}

	public StreamType getType()
	{
		return _type;
	}

	public StreamProtocol getProtocol()
	{
		return _protocol;
	}

	/**
	 * Gets the formats: the local ones before the remote description is accepted, the negotiated
	 * ones (with the offerer's payload types) after.
	 */
	public ICEMediaFormat[] getFormats()
	{
		return (_negotiatedFormats != null) ? _negotiatedFormats : _formats;
	}

	/**
	 * Gets the encryption modes: the local ones before the remote description is accepted, the
	 * negotiated one after.
	 */
	public EncryptionMode[] getEncryptionModes()
	{
		// Returns a fresh one-element array once a mode is negotiated; before that it returns the
		// local array itself.
		return (_encryptionMode != null) ? new EncryptionMode[] { _encryptionMode } : _encryptionModes;
	}

	void setEncryptionRole(EncryptionRole value)
	{
		_encryptionRole = value;
	}

	/**
	 * Indicates whether the stream may run a DTLS handshake: an SCTP stream, or one that offers a
	 * mode other than Null.
	 */
	boolean getDtlsOffered()
	{
		// Null modes count as none, so only the SCTP check remains.
		for (EncryptionMode mode : (_encryptionModes == null) ? new EncryptionMode[0] : _encryptionModes)
		{
			if (mode != EncryptionMode.Null)
			{
				return true;
			}
		}
		return _protocol == StreamProtocol.Sctp;
	}

	/**
	 * Indicates whether the negotiation settled on a DTLS handshake for this enabled stream.
	 */
	boolean getDtlsNegotiated()
	{
		// An RTP stream with the Null mode, a disabled stream, or a stream without a transport
		// never runs a handshake.
		return !_disabled && _dtlsTransport != null && (_protocol == StreamProtocol.Sctp || (_encryptionMode != null && _encryptionMode != EncryptionMode.Null));
	}

	void setDtlsTransport(ICEDtlsTransport value)
	{
		_dtlsTransport = value;
	}

	public boolean getMultiplexRtpRtcp()
	{
		return _multiplexRtpRtcp;
	}

	public int getIndex()
	{
		return _index;
	}

	/**
	 * Gets the index of the stream among the streams of its type.
	 */
	public int getMediaIndex()
	{
		return _mediaIndex;
	}

	void setMediaIndex(int value)
	{
		_mediaIndex = value;
	}

	/**
	 * Indicates whether the remote side rejected the stream (port 0 or no common format).
	 */
	public boolean getDisabled()
	{
		return _disabled;
	}

	public ICEComponent[] getComponents()
	{
		return _components;
	}

	void setDisableKeepAliveThread(boolean value)
	{
		_disableKeepAliveThread = value;
	}

	void setOnSTUNRequest(Action4 value)
	{
		_onSTUNRequest = value;
	}

	void setOnRTPPacket(Action5 value)
	{
		_onRTPPacket = value;
	}

	void setOnRTCPPackets(Action4 value)
	{
		_onRTCPPackets = value;
	}

	void setOnSCTPMessage(Action3 value)
	{
		_onSCTPMessage = value;
	}

	void setOnLocalCandidate(SingleAction value)
	{
		_onLocalCandidate = value;
	}

	void setOnRelayFailure(SingleAction value)
	{
		_onRelayFailure = value;
	}

	/**
	 * Gathers the local candidates: binds a socket per component on each local address (host
	 * candidates), then asks each server for the public address of each host candidate and, with
	 * relay credentials, for a relayed address. Every candidate found goes to onLocalCandidate.
	 * @param localAddresses The local IP addresses to bind to.
	 * @param username The local ICE username fragment.
	 * @param password The local ICE password.
	 * @param role The agent's role.
	 * @param tieBreaker The agent's tie breaker.
	 * @param cname The canonical name.
	 * @param keepAliveInterval The keep-alive interval for the candidate pairs.
	 * @param relayUsernames TURN usernames (empty for no relayed candidates).
	 * @param relayRealms TURN realms.
	 * @param relayPasswords TURN passwords.
	 * @param pairHost Whether host candidates take part in checks (false when private candidates are suppressed).
	 * @param pairRelayed Whether relayed candidates are gathered and checked.
	 * @param onDiscoveryComplete Raised with this stream once every server has answered or failed.
	 */
	void gatherCandidates(String[] localAddresses, String username, String password, ICEAgentRole role, long tieBreaker, String cname, int keepAliveInterval, String[] relayUsernames, String[] relayRealms, String[] relayPasswords, boolean pairHost, boolean pairRelayed, SingleAction onDiscoveryComplete) throws Exception
	{
		_username = username;
		_password = password;
		_role = role;
		_tieBreaker = tieBreaker;
		_cname = cname;
		_pairRelayed = pairRelayed;
		_onDiscoveryComplete = onDiscoveryComplete;
		// One count holds completion back until every request below has been sent.
		_discoveriesRemaining = 1;

		// Relayed candidates are requested only when they are wanted and at least one TURN
		// username is given.
		boolean allocate = pairRelayed && relayUsernames != null && relayUsernames.length > 0;
		for (ICEComponent component : _components)
		{
			// The role reaches the component before any candidate is added, because its pairs take
			// their priority and keep-alive interval from it.
			component.setRole(role, keepAliveInterval);
			for (int i = 0; i < localAddresses.length; i++)
			{
				UdpSocket socket = bindSocket(localAddresses[i]);
				if (socket == null)
				{
					// A failed bind skips that address for this component; the count is not
					// raised, so nothing waits for it.
					Log.warnFormat("Could not bind a {0} socket on {1}.", new String[] { _sdpMediaType, localAddresses[i] });
					continue;
				}
				ICEUdpHostCandidate hostCandidate = new ICEUdpHostCandidate(localAddresses[i], socket.getLocalPort(), component.getId(), _sdpMediaType, _index, socket, _protocol);
				// Type preference 126 and local preference 65535 minus the address index: the
				// first address gets 65535, the second 65534.
				hostCandidate.setPriority((byte)126, 65535 - i);
				_hostCandidates.add(hostCandidate);
				addLocalCandidate(hostCandidate, component, pairHost);
				hostCandidate.start();

				if (_serverAddresses.length > 0)
				{
					synchronized (_lock)
					{
						// Adds two chains (bind and allocate) or one per host candidate, and each
						// chain ends with exactly one checkDiscoveryComplete(1). For example, with
						// two components, one address, one server and allocation, this gives 1 +
						// 2×2 = 5, the two TCP allocations bring it to 7, and the final call below
						// leaves 6 for the chains.
						_discoveriesRemaining += allocate ? 2 : 1;
					}
					ICEServerBindArgs bindArgs = new ICEServerBindArgs(hostCandidate, _serverAddresses);
					bindArgs.setOnSuccess(new ICEMediaStream$15(this, this));
					serverBind(bindArgs);
					if (allocate)
					{
						ICEServerAllocateArgs allocateArgs = new ICEServerAllocateArgs(hostCandidate, _serverAddresses, relayUsernames, relayRealms, relayPasswords);
						allocateArgs.setOnSuccess(new ICEMediaStream$16(this, this));
						serverAllocate(allocateArgs);
					}
				}
			}
		}
		gatherTcpCandidates(localAddresses, pairHost, allocate, relayUsernames, relayRealms, relayPasswords);
		// Releases the initial hold; if no request was made, this raises onDiscoveryComplete right
		// away.
		checkDiscoveryComplete(1);
	}

	/**
	 * Gathers the TCP host candidates (RFC 6544) of each component on each local address: a
	 * passive one listening on a port of the port range, and an active one that connects out for
	 * its checks; with relay credentials, each TURN server is asked over a connection from the
	 * active one for a relayed address.
	 */
	private void gatherTcpCandidates(String[] localAddresses, boolean pairHost, boolean allocate, String[] relayUsernames, String[] relayRealms, String[] relayPasswords) throws Exception
	{
		for (ICEComponent component : _components)
		{
			for (int i = 0; i < localAddresses.length; i++)
			{
				// The active candidate has no listening socket (null) but is given the server
				// addresses.
				ICETcpHostCandidate activeCandidate = new ICETcpHostCandidate(localAddresses[i], component.getId(), _sdpMediaType, _index, null, _serverAddresses);
				addTcpHostCandidate(activeCandidate, 6, i, component, pairHost);
				TcpSocket socket = listenSocket(localAddresses[i]);
				if (socket != null)
				{
					addTcpHostCandidate(new ICETcpHostCandidate(localAddresses[i], component.getId(), _sdpMediaType, _index, socket, null), 4, i, component, pairHost);
				}
				// Only the active candidate asks for a relay; the passive one never contacts the
				// servers.
				if (allocate && _serverAddresses.length > 0)
				{
					synchronized (_lock)
					{
						// One chain per active candidate, ended by the same one-decrement rule as
						// the UDP chains.
						_discoveriesRemaining++;
					}
					ICEServerAllocateArgs allocateArgs = new ICEServerAllocateArgs(activeCandidate, _serverAddresses, relayUsernames, relayRealms, relayPasswords);
					allocateArgs.setOnSuccess(new ICEMediaStream$16(this, this));
					serverAllocate(allocateArgs);
				}
			}
		}
	}

	/**
	 * Adds and starts a TCP host candidate. Its priority puts TCP below UDP and, by the direction
	 * preference, active before passive (RFC 6544, section 4.2).
	 */
	private void addTcpHostCandidate(ICETcpHostCandidate hostCandidate, int directionPreference, int addressIndex, ICEComponent component, boolean pair) throws Exception
	{
		// Local preference is the direction preference × 8192, plus 8191, minus the address index.
		// For example, active at index 0 gives 57343 and passive at index 0 gives 40959. The type
		// preference 90 ranks them below UDP hosts at 126.
		hostCandidate.setPriority((byte)90, (directionPreference << 13) + 8191 - addressIndex);
		_hostCandidates.add(hostCandidate);
		addLocalCandidate(hostCandidate, component, pair);
		hostCandidate.start();
	}

	/**
	 * Opens a listening TCP socket on an address, on the first free port of the port range (any
	 * free port when no range is set).
	 */
	private TcpSocket listenSocket(String ipAddress)
	{
		// Without a range, min and max are both 0, so a single listen on port 0 is tried.
		int min = (_portMin > 0) ? _portMin : 0;
		int max = (_portMax > 0 && _portMax >= min) ? _portMax : min;
		for (int port = min; port <= max; port++)
		{
			// Ports are tried in order, for example 5000, 5001 and 5002; the result is null when
			// all three fail.
			TcpSocket socket = TcpSocket.listen(ipAddress, port);
			if (socket != null)
			{
				return socket;
			}
		}
		return null;
	}

	private void checkDiscoveryComplete(int done)
	{
		synchronized (_lock)
		{
			_discoveriesRemaining -= done;
			// A count above zero means chains are still running; without a listener, nothing is
			// raised.
			if (_discoveriesRemaining > 0 || _onDiscoveryComplete == null)
			{
				return;
			}
		}
		// Raised outside the lock, by whichever thread brings the count to zero.
		_onDiscoveryComplete.invoke(this);
	}

	/**
	 * Binds a UDP socket on an address, on the first free port of the port range (any free port
	 * when no range is set).
	 */
	private UdpSocket bindSocket(String ipAddress) throws Exception
	{
		int min = (_portMin > 0) ? _portMin : 0;
		int max = (_portMax > 0 && _portMax >= min) ? _portMax : min;
		for (int port = min; port <= max; port++)
		{
			// The constructor is told whether the address contains a colon, as IPv6 literals do.
			UdpSocket socket = new UdpSocket(ipAddress.indexOf(':') >= 0);
			BooleanHolder addressInUse = new BooleanHolder(false);
			// A failed bind moves on to the next port with a new socket.
			if (socket.bind(ipAddress, port, addressInUse))
			{
				return socket;
			}
		}
		return null;
	}

	/**
	 * Gives a local candidate the agent's credentials and this stream's callbacks, adds it to its
	 * component and reports it to the agent.
	 */
	private void addLocalCandidate(ICECandidate candidate, ICEComponent component, boolean pair)
	{
		// Credentials and callbacks are set before the component sees the candidate, so any pair
		// formed at once uses a fully set-up candidate.
		candidate.setUsername(_username);
		candidate.setPassword(_password);
		candidate.setRole(_role);
		candidate.setTieBreaker(_tieBreaker);
		candidate.setCname(_cname);
		candidate.setDisableKeepAliveThread(_disableKeepAliveThread);
		candidate.setOnSTUNRequest(_stunRequestCallback);
		candidate.setOnData(_dataCallback);
		component.addLocalCandidate(candidate, pair);
		if (_onLocalCandidate != null)
		{
			_onLocalCandidate.invoke(candidate);
		}
	}

	private ICEComponent getComponent(int componentId)
	{
		for (ICEComponent component : _components)
		{
			if (component.getId() == componentId)
			{
				return component;
			}
		}
		return null;
	}

	/**
	 * Adds a remote candidate from a candidate attribute.
	 * @return The candidate, or null when its component does not exist or it is not taken.
	 */
	ICECandidate addRemoteCandidate(SDPCandidateAttribute attribute, String username, String password)
	{
		ICEComponent component = getComponent(attribute.getComponentId());
		if (component == null)
		{
			return null;
		}
		// fromSDPCandidateAttribute may return null, which drops the attribute.
		ICECandidate candidate = ICECandidate.fromSDPCandidateAttribute(attribute, component);
		if (candidate == null)
		{
			return null;
		}
		candidate.setUsername(username);
		candidate.setPassword(password);
		// A duplicate address returns the candidate already known, which keeps its own
		// credentials; the new object is discarded.
		return component.addRemoteCandidate(candidate);
	}

	/**
	 * Takes the remote media description: the stream is disabled when the remote port is 0 or no
	 * format is common; the negotiated formats are the common ones with the offerer's payload
	 * types.
	 * @param media The remote media description.
	 * @param remoteIsOffer Whether the remote description is the offer.
	 */
	void negotiate(SDPMediaDescription media, boolean remoteIsOffer) throws Exception
	{
		ArrayList<ICEMediaFormat> negotiated = new ArrayList<ICEMediaFormat>();
		// Walks the remote formats in their own order and keeps, for each one, the first local
		// format with the same name (ignoring case), clock rate and parameters.
		for (StreamFormat remoteFormat : media.getFormats())
		{
			for (ICEMediaFormat format : _formats)
			{
				if (remoteFormat.getEncodingName() != null && remoteFormat.getEncodingName().equalsIgnoreCase(format.getEncodingName()) && remoteFormat.getClockRate() == format.getClockRate() && sameParameters(remoteFormat.getEncodingParameters(), format.getEncodingParameters()))
				{
					// The offerer's payload type wins: for example, local opus at 111 and a remote
					// offer listing it at 96 give 96, while when the remote side answers, the
					// local 111 stays.
					negotiated.add(new ICEMediaFormat(remoteIsOffer ? remoteFormat.getPayloadType() : format.getRtpPayloadType(), format.getEncodingName(), format.getClockRate(), format.getEncodingParameters()));
					break;
				}
			}
		}
		_negotiatedFormats = negotiated.toArray(new ICEMediaFormat[0]);
		// An SCTP stream needs no common format; only port 0 disables it.
		_disabled = (media.getPort() == 0) || (_protocol == StreamProtocol.Rtp && negotiated.size() == 0);
		if (!_disabled)
		{
			negotiateEncryption(media);
		}
	}

	/**
	 * Takes the encryption of the remote media description: the first of its modes that this
	 * side has (an "RTP/AVP" description without modes has Null; a DTLS one, Default), and for a
	 * DTLS handshake its fingerprint and the DTLS role from its setup attribute ("active": this
	 * side is the server; "passive": the client; "actpass": the client unless the role is Passive).
	 * @throws Exception When no mode is common or the fingerprint is missing.
	 */
	private void negotiateEncryption(SDPMediaDescription media) throws Exception
	{
		String modes = getAttribute(media, "encryption-modes");
		String[] remoteModes = (modes != null) ? modes.trim().split(" ") : new String[] { media.getTransportProtocol().startsWith("RTP/") ? "null" : "aes128Strong" };
		_encryptionMode = null;
		// The attribute holds space-separated names, and the remote order is the preference order,
		// because the first remote mode found locally ends the loop.
		for (int i = 0; i < remoteModes.length && _encryptionMode == null && _protocol == StreamProtocol.Rtp; i++)
		{
			// Each bare name is passed through serializeString before it is deserialized.
			EncryptionMode remoteMode = Serializer.deserializeEncryptionMode(fm.Serializer.serializeString(remoteModes[i]));
			for (EncryptionMode mode : _encryptionModes)
			{
				if (mode == remoteMode)
				{
					_encryptionMode = mode;
				}
			}
		}
		// Only RTP streams need a common mode; SCTP streams leave _encryptionMode null.
		if (_encryptionMode == null && _protocol == StreamProtocol.Rtp)
		{
			throw new Exception(fm.StringExtensions.format("No common encryption mode for the {0} stream (local: {1}, remote: {2}).", _sdpMediaType, Serializer.serializeEncryptionModeArray(_encryptionModes), java.util.Arrays.toString(remoteModes)));
		}
		if (getDtlsNegotiated())
		{
			_remoteFingerprint = getAttribute(media, "fingerprint");
			if (_remoteFingerprint == null)
			{
				throw new Exception(fm.StringExtensions.format("The remote {0} description has no DTLS fingerprint.", _sdpMediaType));
			}
			String setup = getAttribute(media, "setup");
			// A missing setup attribute is treated like actpass.
			_dtlsClient = "passive".equals(setup) || (!"active".equals(setup) && _encryptionRole != EncryptionRole.Passive);
		}
	}

	private static String getAttribute(SDPMediaDescription media, String name)
	{
		for (String attribute : media.getAttributes())
		{
			if (attribute.startsWith(name + ":"))
			{
				// Returns the text after the first "name:" match; later attributes with the same
				// name are ignored.
				return attribute.substring(name.length() + 1);
			}
		}
		return null;
	}

	private static boolean sameParameters(String a, String b)
	{
		// Null and empty count as equal; for example, null and "" match, but "2" and "" do not.
		return (a == null || a.length() == 0) ? (b == null || b.length() == 0) : a.equals(b);
	}

	/**
	 * Builds this stream's media description: its formats (the negotiated ones for an answer) and
	 * the given candidates. The m= and c= lines carry no address of their own (port 9, 0.0.0.0),
	 * so a suppressed candidate type is not given away there; port 0 marks a disabled stream.
	 */
	SDPMediaDescription createMediaDescription(ICECandidate[] candidates) throws Exception
	{
		// Before any remote description, having a DTLS transport is enough to make the offer DTLS;
		// afterwards, only a negotiated handshake does.
		boolean dtls = (_negotiatedFormats == null) ? (_dtlsTransport != null) : getDtlsNegotiated();
		SDPMediaDescription media = new SDPMediaDescription(_sdpMediaType, _disabled ? 0 : 9, (_protocol == StreamProtocol.Sctp) ? "DTLS/SCTP" : dtls ? "UDP/TLS/RTP/SAVP" : "RTP/AVP");
		media.setConnectionAddress("0.0.0.0");
		for (ICEMediaFormat format : getFormats())
		{
			StreamFormat streamFormat = new StreamFormat();
			streamFormat.setPayloadType(format.getRtpPayloadType());
			streamFormat.setEncodingName(format.getEncodingName());
			streamFormat.setClockRate(format.getClockRate());
			streamFormat.setEncodingParameters(format.getEncodingParameters());
			media.getFormats().add(streamFormat);
		}
		if (dtls)
		{
			// The offer gives the modes and the role; the answer the mode and the DTLS role taken.
			media.getAttributes().add("fingerprint:" + _dtlsTransport.getFingerprint());
			// Before a remote fingerprint exists, the setup value follows the encryption role
			// (Default offers actpass); afterwards, a DTLS client writes active and a server
			// writes passive.
			media.getAttributes().add("setup:" + ((_remoteFingerprint == null) ? ((_encryptionRole == EncryptionRole.Active) ? "active" : (_encryptionRole == EncryptionRole.Passive) ? "passive" : "actpass") : _dtlsClient ? "active" : "passive"));
			if (_protocol == StreamProtocol.Rtp)
			{
				StringBuilder modes = new StringBuilder();
				for (EncryptionMode mode : getEncryptionModes())
				{
					String name = Serializer.serializeEncryptionMode(mode);
					// The attribute carries each serialized name without its first and last
					// character, which is the form negotiateEncryption reads back.
					modes.append(modes.length() == 0 ? "" : " ").append(name.substring(1, name.length() - 1));
				}
				media.getAttributes().add("encryption-modes:" + modes);
			}
		}
		// rtcp-mux is declared only for an RTP stream with a single component.
		media.setRtcpMux(_components.length == 1 && _protocol == StreamProtocol.Rtp);
		media.setDirection(Direction.SendReceive);
		for (ICECandidate candidate : candidates)
		{
			media.getCandidates().add(candidate.toSDPCandidateAttribute());
		}
		return media;
	}

	/**
	 * Gets every local candidate of every component.
	 */
	ICECandidate[] getLocalCandidates()
	{
		ArrayList<ICECandidate> candidates = new ArrayList<ICECandidate>();
		for (ICEComponent component : _components)
		{
			for (ICECandidate candidate : component.getLocalCandidates())
			{
				// Peer-reflexive candidates learned during checks are left out of this list.
				if (!(candidate instanceof ICEUdpPeerReflexiveCandidate))
				{
					candidates.add(candidate);
				}
			}
		}
		return candidates.toArray(new ICECandidate[0]);
	}

	/**
	 * Sends an RTP packet over the active pair of the first component.
	 * @param packet The packet.
	 * @param payloadType The payload type to send it with.
	 * @return The number of bytes sent, or -1 when there is no active pair.
	 */
	int sendRTP(RTPPacket packet, byte payloadType) throws Exception
	{
		// The payload type is written into the packet before its bytes are taken.
		packet.setPayloadType(payloadType);
		byte[] bytes = packet.getBytes();
		if (getDtlsNegotiated())
		{
			SRTPContext srtpSend = _srtpSend;
			if (srtpSend == null)
			{
				// Until the handshake has produced keys, nothing is sent, rather than sending
				// unprotected media.
				return -1;
			}
			bytes = srtpSend.protectRTP(bytes);
		}
		return send(_components[0], bytes);
	}

	/**
	 * Sends RTCP packets (as one compound packet) over the active pair of the RTCP component.
	 * @return The number of bytes sent, or -1 when there is no active pair.
	 */
	int sendRTCP(RTCPPacket[] packets) throws Exception
	{
		byte[] bytes = RTCPPacket.getBytes(packets);
		if (getDtlsNegotiated())
		{
			SRTPContext srtpSend = _srtpSend;
			if (srtpSend == null)
			{
				return -1;
			}
			bytes = srtpSend.protectRTCP(bytes);
		}
		// The last component is component 1 when RTP and RTCP share it, and component 2 otherwise.
		return send(_components[_components.length - 1], bytes);
	}

	/**
	 * Sends a DTLS record over the active pair of the first component (dropped without one: DTLS
	 * sends again).
	 */
	void sendDtls(byte[] data)
	{
		try
		{
			// DTLS always travels on component 1, the only component that processData accepts DTLS
			// from.
			send(_components[0], data);
		}
		catch (Exception ex)
		{
			Log.debug("Could not send DTLS record.", ex);
		}
	}

	private int send(ICEComponent component, byte[] data) throws Exception
	{
		ICECandidatePair pair = component.getActiveCandidatePair();
		if (pair == null)
		{
			return -1;
		}
		// The local candidate is cast to ICEUdpCandidate, and sendData's result is the byte count
		// passed back to callers.
		return ((ICEUdpCandidate)pair.getLocalCandidate()).sendData(data, pair.getRemoteCandidate());
	}

	/**
	 * Demultiplexes received data by its first byte (RFC 7983): DTLS records (20-63) go to the
	 * DTLS transport; RTP/RTCP (128-191), unprotected when SRTP is negotiated, is RTCP (packet
	 * types 192-223, RFC 5761, or anything on the RTCP component) or RTP.
	 */
	private void processData(byte[] data, ICECandidate localCandidate, TransportAddress remoteAddress)
	{
		// An empty datagram gets first byte 0 and is then dropped by the length check below.
		int firstByte = (data.length > 0) ? data[0] & 0xFF : 0;
		if (firstByte >= 20 && firstByte <= 63)
		{
			// Records on component 2, or on a stream with no DTLS transport, are dropped.
			if (_dtlsTransport != null && localCandidate.getComponentId() == 1)
			{
				_dtlsTransport.processData(data);
			}
			return;
		}
		if (_protocol != StreamProtocol.Rtp || data.length < 2)
		{
			return;
		}
		int packetType = data[1] & 0xFF;
		// For example, a second byte of 200 (an RTCP sender report type) is RTCP and 0x60 is RTP;
		// everything on component 2 is RTCP regardless.
		boolean rtcp = localCandidate.getComponentId() == 2 || (packetType >= 192 && packetType <= 223);
		if (getDtlsNegotiated())
		{
			try
			{
				SRTPContext srtpReceive = _srtpReceive;
				// Without a receive context, or when unprotecting throws, the packet is dropped
				// below.
				data = (srtpReceive == null) ? null : rtcp ? srtpReceive.unprotectRTCP(data) : srtpReceive.unprotectRTP(data);
			}
			catch (Exception ex)
			{
				data = null;
			}
			if (data == null)
			{
				Log.debug("Dropped an SRTP packet that could not be unprotected.");
				return;
			}
		}
		if (rtcp)
		{
			RTCPPacket[] packets = RTCPPacket.parseBytes(data);
			// Unparsable RTCP or RTP gives null and is dropped without a log entry.
			if (packets != null)
			{
				_rtcpPacketsCallback.invoke(packets, localCandidate, remoteAddress);
			}
		}
		else
		{
			RTPPacket packet = RTPPacket.parseBytes(data);
			if (packet != null)
			{
				_rtpPacketCallback.invoke(packet, localCandidate, remoteAddress);
			}
		}
	}

	/**
	 * Passes a received RTP packet with its format on to the agent; a packet whose payload type
	 * was not negotiated is dropped.
	 */
	void processRTPPacket(RTPPacket packet, ICECandidate localCandidate, TransportAddress remoteAddress)
	{
		for (ICEMediaFormat format : getFormats())
		{
			if (format.getRtpPayloadType() == packet.getPayloadType())
			{
				// Matching goes through getFormats, so after negotiation only negotiated payload
				// types get through.
				_onRTPPacket.invoke(packet, localCandidate, remoteAddress, format, this);
				return;
			}
		}
		if (Log.getIsDebugEnabled())
		{
			// The message is formatted only when debug logging is enabled.
			Log.debugFormat("Dropped RTP packet with payload type {0} for {1} stream.", new String[] { String.valueOf(packet.getPayloadType()), _sdpMediaType });
		}
	}

	/**
	 * Passes received RTCP packets on to the agent.
	 */
	void processRTCPPackets(RTCPPacket[] packets, ICECandidate localCandidate, TransportAddress remoteAddress)
	{
		_onRTCPPackets.invoke(packets, localCandidate, remoteAddress, this);
	}

	/**
	 * Sends an SCTP message on a channel of the stream's association.
	 * @param onAcknowledged Raised with null once the peer has the whole message, or with the exception.
	 */
	void sendSCTP(int channelIndex, SCTPMessage message, SingleAction onAcknowledged)
	{
		if (_sctpAssociation == null)
		{
			// The failure is reported through the callback rather than thrown.
			onAcknowledged.invoke(new Exception("The stream does not carry SCTP."));
			return;
		}
		_sctpAssociation.send(channelIndex, message, onAcknowledged);
	}

	/**
	 * Passes a message that the association received on a channel on to the agent.
	 */
	void processSCTPMessage(SCTPMessage message, Integer streamId)
	{
		_onSCTPMessage.invoke(message, streamId, this);
	}

	/**
	 * Raised when a DTLS handshake settles the encryption mode: the SRTP contexts are made from the
	 * exported keys (client key, server key, client salt, server salt); this side protects with
	 * its own and unprotects with the peer's.
	 */
	void processDTLSEncryptionMode(EncryptionMode encryptionMode) throws Exception
	{
		byte[] keys = _dtlsTransport.getSrtpKeys();
		// No keys means no SRTP profile was negotiated, and the contexts stay null.
		if (keys == null)
		{
			return;
		}
		// Slices the 60 exported bytes: 0-15 are the client key, 16-31 the server key, 32-45 the
		// client salt and 46-59 the server salt.
		byte[] clientKey = java.util.Arrays.copyOfRange(keys, 0, 16);
		byte[] serverKey = java.util.Arrays.copyOfRange(keys, 16, 32);
		byte[] clientSalt = java.util.Arrays.copyOfRange(keys, 32, 46);
		byte[] serverSalt = java.util.Arrays.copyOfRange(keys, 46, 60);
		// A DTLS client receives with the server's key and salt and sends with its own; the server
		// does the opposite, so each side's sending context matches the peer's receiving one.
		_srtpReceive = new SRTPContext(_dtlsClient ? serverKey : clientKey, _dtlsClient ? serverSalt : clientSalt, encryptionMode);
		_srtpSend = new SRTPContext(_dtlsClient ? clientKey : serverKey, _dtlsClient ? clientSalt : serverSalt, encryptionMode);
	}

	/**
	 * Runs the DTLS handshake over the active pair; once it has finished, the SRTP keys are set
	 * and processDtlsConnected is raised.
	 * @param onComplete Raised with null when connected, else with the reason it failed.
	 */
	void startDtlsHandshake(final SingleAction onComplete)
	{
		// The profile comes from the negotiated mode; for SCTP the mode is null, which maps to 0
		// and means no SRTP.
		_dtlsTransport.start(_dtlsClient, _remoteFingerprint, ICEDtlsTransport.getSrtpProfile(_encryptionMode), new SingleAction()
		{
			public void invoke(Object failure)
			{
				if (failure == null)
				{
					try
					{
						// Keys are set before processDtlsConnected, so the SRTP contexts exist by
						// the time the stream reports up.
						processDTLSEncryptionMode(_encryptionMode);
						processDtlsConnected(onComplete);
						return;
					}
					catch (Exception ex)
					{
						// An error here turns success into a failure reason, so onComplete is
						// raised exactly once either way.
						failure = "Could not start the stream after the DTLS handshake. " + ex.getMessage();
					}
				}
				onComplete.invoke(failure);
			}
		});
	}

	/**
	 * Sends DTLS application data on this stream's DTLS transport.
	 * @return False when the stream has no DTLS transport or its handshake has not finished.
	 */
	boolean sendDtlsApplicationData(byte[] data)
	{
		return _dtlsTransport != null && _dtlsTransport.send(data);
	}

	/**
	 * Raised with the DTLS application data that arrives on this stream.
	 */
	void processDtlsApplicationData(byte[] data)
	{
		// Without an SCTP association, the data is dropped.
		if (_sctpAssociation != null)
		{
			_sctpAssociation.receive(data);
		}
	}

	/**
	 * Raised once when this stream's DTLS handshake has finished; an SCTP stream starts its
	 * association and is up when the association is.
	 * @param onUp Raised with null when the stream is up, else with the reason it failed.
	 */
	void processDtlsConnected(SingleAction onUp)
	{
		if (_sctpAssociation != null)
		{
			_sctpAssociation.start(onUp);
		}
		else
		{
			onUp.invoke(null);
		}
	}

	/**
	 * Passes a STUN request that arrived on a local candidate on to the agent.
	 * @param relayed Whether it arrived through the TURN server.
	 */
	void processSTUNRequest(STUNMessage request, ICECandidate localCandidate, TransportAddress remoteAddress, Boolean relayed)
	{
		_onSTUNRequest.invoke(request, localCandidate, remoteAddress, relayed);
	}

	/**
	 * Sends a binding request to the current server of the args.
	 */
	private void serverBind(ICEServerBindArgs args) throws Exception
	{
		TransportAddress serverAddress = args.getServerAddress();
		// A null server address means the list is exhausted, which ends this chain with its single
		// decrement.
		if (serverAddress == null)
		{
			checkDiscoveryComplete(1);
			return;
		}
		ICESendRequestArgs sendArgs = new ICESendRequestArgs(new STUNBindingRequest(), serverAddress);
		// Each server gets up to five attempts before serverBindFailure moves on.
		sendArgs.setMaxAttempts(_serverMaxAttempts);
		sendArgs.setOnSuccess(new ICEMediaStream$4(this, this));
		sendArgs.setOnFailure(new ICEMediaStream$5(this, this));
		sendArgs.setDynamicValue(_argsKey, args);
		// Sent through the host candidate's message broker, so the reflexive address found is that
		// candidate's.
		args.getHostCandidate().getMessageBroker().sendRequest(sendArgs);
	}

	void serverBindSuccess(ICESendRequestSuccessArgs e)
	{
		ICEServerBindArgs args = (ICEServerBindArgs)e.getDynamicValue(_argsKey);
		TransportAddress mappedAddress = getMappedAddress(e.getResponse());
		// A response without any mapped address counts as a failure of this server.
		if (mappedAddress == null)
		{
			nextServerBind(args);
			return;
		}
		ICEServerBindSuccessArgs successArgs = new ICEServerBindSuccessArgs();
		successArgs.setHostCandidate(args.getHostCandidate());
		successArgs.setServerAddress(args.getServerAddress());
		successArgs.setMappedAddress(mappedAddress);
		// The candidate is reported before the count drops, so onDiscoveryComplete already sees
		// it.
		args.getOnSuccess().invoke(successArgs);
		checkDiscoveryComplete(1);
	}

	void serverBindFailure(ICESendRequestFailureArgs e)
	{
		ICEServerBindArgs args = (ICEServerBindArgs)e.getDynamicValue(_argsKey);
		Log.warnFormat("Could not get a server reflexive candidate from {0}. {1}", new String[] { String.valueOf(args.getServerAddress()), e.getException().getMessage() });
		nextServerBind(args);
	}

	private void nextServerBind(ICEServerBindArgs args)
	{
		// Advances to the next server; an exception while sending ends the chain with its single
		// decrement, so the count still settles.
		args.setIndex(args.getIndex() + 1);
		try
		{
			serverBind(args);
		}
		catch (Exception ex)
		{
			checkDiscoveryComplete(1);
		}
	}

	private static TransportAddress getMappedAddress(STUNMessage response)
	{
		// XOR-MAPPED-ADDRESS is preferred over the plain MAPPED-ADDRESS; the result is null when
		// neither is present.
		if (response.getXorMappedAddress() != null)
		{
			return new TransportAddress(response.getXorMappedAddress().getIPAddress(), response.getXorMappedAddress().getPort());
		}
		if (response.getMappedAddress() != null)
		{
			return new TransportAddress(response.getMappedAddress().getIPAddress(), response.getMappedAddress().getPort());
		}
		return null;
	}

	/**
	 * Adds the server-reflexive candidate that a binding found.
	 */
	void discoverCandidatesServerBindSuccess(ICEServerBindSuccessArgs e) throws Exception
	{
		ICEUdpHostCandidate hostCandidate = e.getHostCandidate();
		ICEUdpServerReflexiveCandidate candidate = new ICEUdpServerReflexiveCandidate(e.getMappedAddress().getIPAddress(), e.getMappedAddress().getPort(), hostCandidate.getComponentId(), _sdpMediaType, _index, hostCandidate, e.getServerAddress());
		// Type preference 100 and local preference 65535, which places it between host (126) and
		// relayed (0).
		candidate.setPriority((byte)100, 65535);
		// Added with pair false, so it forms no pairs of its own.
		addLocalCandidate(candidate, getComponent(hostCandidate.getComponentId()), false);
	}

	/**
	 * Sends an Allocate request to the current server of the args; after a 401 it carries the
	 * realm and nonce the server gave, the username and the long-term MESSAGE-INTEGRITY.
	 */
	private void serverAllocate(ICEServerAllocateArgs args) throws Exception
	{
		TransportAddress serverAddress = args.getServerAddress();
		if (serverAddress == null)
		{
			checkDiscoveryComplete(1);
			return;
		}
		STUNAllocateRequest request = new STUNAllocateRequest();
		// The relay requested carries UDP, even when the request travels from a TCP candidate.
		request.setRequestedTransport(new STUNRequestedTransportAttribute(STUNRequestedTransportAttribute.getUdpProtocol()));
		String nonce = (String)args.getDynamicValue("nonce");
		if (nonce != null)
		{
			String realm = (String)args.getDynamicValue("realm");
			request.setUsername(new STUNUsernameAttribute(args.getUsername()));
			request.setRealm(new STUNRealmAttribute(realm));
			request.setNonce(new STUNNonceAttribute(nonce));
			// The integrity key is derived from the username, realm and password, as long-term
			// credentials require.
			request.setMessageIntegrity(new STUNMessageIntegrityAttribute(STUN.createLongTermKey(args.getUsername(), realm, args.getPassword())));
		}
		ICESendRequestArgs sendArgs = new ICESendRequestArgs(request, serverAddress);
		sendArgs.setMaxAttempts(_serverMaxAttempts);
		sendArgs.setOnSuccess(new ICEMediaStream$2(this, this));
		sendArgs.setOnFailure(new ICEMediaStream$3(this, this));
		sendArgs.setDynamicValue(_argsKey, args);
		args.getHostCandidate().getMessageBroker().sendRequest(sendArgs);
	}

	void serverAllocateSuccess(ICESendRequestSuccessArgs e)
	{
		ICEServerAllocateArgs args = (ICEServerAllocateArgs)e.getDynamicValue(_argsKey);
		STUNMessage response = e.getResponse();
		if (response.getXorRelayedAddress() == null)
		{
			// A success without a relayed address counts as a failure of this server.
			nextServerAllocate(args);
			return;
		}
		ICEServerAllocateSuccessArgs successArgs = new ICEServerAllocateSuccessArgs();
		successArgs.setHostCandidate(args.getHostCandidate());
		successArgs.setServerAddress(args.getServerAddress());
		successArgs.setMappedAddress(getMappedAddress(response));
		successArgs.setRelayedAddress(new TransportAddress(response.getXorRelayedAddress().getIPAddress(), response.getXorRelayedAddress().getPort()));
		// When a server omits LIFETIME, 600 seconds is assumed.
		successArgs.setLifetime(response.getLifetime() == null ? 600 : response.getLifetime().getLifetime());
		successArgs.setUsername(args.getUsername());
		successArgs.setRealm((String)args.getDynamicValue("realm"));
		successArgs.setPassword(args.getPassword());
		successArgs.setNonce((String)args.getDynamicValue("nonce"));
		// Reported before the decrement, as with bindings.
		args.getOnSuccess().invoke(successArgs);
		checkDiscoveryComplete(1);
	}

	void serverAllocateFailure(ICESendRequestFailureArgs e)
	{
		ICEServerAllocateArgs args = (ICEServerAllocateArgs)e.getDynamicValue(_argsKey);
		// The first 401 brings the realm and nonce to authenticate with; a second one means the
		// credentials are wrong.
		if (e.getException() instanceof STUNUnauthorizedException && args.getDynamicValue("nonce") == null)
		{
			STUNMessage response = ((STUNException)e.getException()).getResponse();
			// A 401 without both a nonce and a realm cannot be answered, so it moves on to the
			// next server.
			if (response != null && response.getNonce() != null && response.getRealm() != null)
			{
				args.setDynamicValue("nonce", response.getNonce().getValue());
				args.setDynamicValue("realm", response.getRealm().getValue());
				try
				{
					serverAllocate(args);
					return;
				}
				catch (Exception ex)
				{
					Log.error("Could not send allocate request.", ex);
				}
			}
		}
		Log.warnFormat("Could not get a relayed candidate from {0}. {1}", new String[] { String.valueOf(args.getServerAddress()), e.getException().getMessage() });
		nextServerAllocate(args);
	}

	private void nextServerAllocate(ICEServerAllocateArgs args)
	{
		args.setIndex(args.getIndex() + 1);
		// The nonce and realm belong to one server, so the next server starts unauthenticated.
		args.unsetDynamicValue("nonce");
		args.unsetDynamicValue("realm");
		try
		{
			serverAllocate(args);
		}
		catch (Exception ex)
		{
			checkDiscoveryComplete(1);
		}
	}

	/**
	 * Adds the relayed candidate that an allocation gave (over TCP for an active TCP host
	 * candidate) and keeps the allocation refreshed.
	 */
	void discoverCandidatesServerAllocateSuccess(ICEServerAllocateSuccessArgs e) throws Exception
	{
		ICEUdpHostCandidate hostCandidate = e.getHostCandidate();
		// An active TCP host candidate gets a TCP relayed candidate; any other host candidate gets
		// a UDP one.
		boolean tcp = hostCandidate instanceof ICETcpHostCandidate;
		ICEUdpRelayedCandidate candidate = tcp ? new ICETcpRelayedCandidate(e.getRelayedAddress().getIPAddress(), e.getRelayedAddress().getPort(), hostCandidate.getComponentId(), _sdpMediaType, _index, hostCandidate, e.getMappedAddress(), e.getServerAddress(), e.getLifetime(), STUN.createLongTermKey(e.getUsername(), e.getRealm(), e.getPassword()), e.getUsername(), e.getRealm(), e.getNonce())
			: new ICEUdpRelayedCandidate(e.getRelayedAddress().getIPAddress(), e.getRelayedAddress().getPort(), hostCandidate.getComponentId(), _sdpMediaType, _index, hostCandidate, e.getMappedAddress(), e.getServerAddress(), e.getLifetime(), STUN.createLongTermKey(e.getUsername(), e.getRealm(), e.getPassword()), e.getUsername(), e.getRealm(), e.getNonce());
		// A relay reached over TCP comes after one reached over UDP.
		candidate.setPriority((byte)0, tcp ? 32767 : 65535);
		candidate.setOnRelayFailure(new SingleAction()
		{
			public void invoke(Object candidate)
			{
				if (_onRelayFailure != null)
				{
					_onRelayFailure.invoke(ICEMediaStream.this);
				}
			}
		});
		hostCandidate.setRelayedCandidate(candidate);
		synchronized (_lock)
		{
			// Kept under the lock so close can release every allocation.
			_relayedCandidates.add(candidate);
		}
		// Relayed candidates pair only when pairRelayed was set during gathering.
		addLocalCandidate(candidate, getComponent(hostCandidate.getComponentId()), _pairRelayed);
		// Refreshing starts only after the candidate has been registered and reported.
		candidate.startRefreshing();
	}

	/**
	 * Closes the stream: releases each allocation on its TURN server, then closes the host
	 * candidates' sockets and raises onComplete with this stream.
	 */
	void close(SingleAction onComplete)
	{
		if (_sctpAssociation != null)
		{
			// The SCTP association closes first, before DTLS stops beneath it.
			_sctpAssociation.close();
		}
		ICEUdpRelayedCandidate[] relayedCandidates;
		synchronized (_lock)
		{
			_onCloseComplete = onComplete;
			// DTLS is stopped before any socket closes, which ends the reads on its thread.
			if (_dtlsTransport != null)
			{
				_dtlsTransport.stop();
			}
			relayedCandidates = _relayedCandidates.toArray(new ICEUdpRelayedCandidate[0]);
			// One release per relayed candidate, plus one for the closeComplete(null) call below;
			// for example, two relays give 3, so the sockets close only after both releases have
			// answered and this method has started them all.
			_closesRemaining = relayedCandidates.length + 1;
		}
		for (ICEUdpRelayedCandidate candidate : relayedCandidates)
		{
			candidate.close(new ICEMediaStream$1(this, this));
		}
		closeComplete(null);
	}

	/**
	 * Raised as each allocation is released; after the last one the sockets are closed.
	 */
	void closeComplete(Object state)
	{
		synchronized (_lock)
		{
			// Returns until the count reaches zero; the last caller, on whatever thread, closes
			// the sockets.
			if (--_closesRemaining > 0)
			{
				return;
			}
		}
		// Host sockets close last because the relayed candidates were built on these host
		// candidates.
		for (ICEUdpHostCandidate hostCandidate : _hostCandidates)
		{
			hostCandidate.close();
		}
		if (_onCloseComplete != null)
		{
			_onCloseComplete.invoke(this);
		}
	}
}
