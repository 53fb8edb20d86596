package fm.icelink;

import fm.TcpSocket;

/**
 * A TCP host candidate (RFC 6544): a passive one listens for the connections that checks arrive
 * on, an active one (port 9 in SDP) opens a connection for each check it sends, and also to a
 * TURN server for a relayed candidate. It handles STUN messages and data the way a UDP host
 * candidate does; its message broker delivers them without the datagram counters.
 */
class ICETcpHostCandidate extends ICEUdpHostCandidate
{
	private String _tcpType;
	private ICETcpMessageBroker _messageBroker;

	/**
	 * Creates a remote TCP host candidate.
	 * @param tcpType "active", "passive" or "so".
	 */
	public ICETcpHostCandidate(String ipAddress, int port, int componentId, String sdpMediaType, int mediaStreamIndex, String tcpType)
	{
		super(ipAddress, port, componentId, sdpMediaType, mediaStreamIndex);
		_tcpType = tcpType;
	}

	/**
	 * Creates a local TCP host candidate and wires its message broker to it.
	 * @param listenSocket The listening socket of a passive candidate, or null for an active one.
	 * @param serverAddresses The TURN servers an active candidate may connect to.
	 */
	public ICETcpHostCandidate(String ipAddress, int componentId, String sdpMediaType, int mediaStreamIndex, TcpSocket listenSocket, TransportAddress[] serverAddresses)
	{
		this(ipAddress, (listenSocket == null) ? 9 : listenSocket.getLocalPort(), componentId, sdpMediaType, mediaStreamIndex, (listenSocket == null) ? "active" : "passive");
		_messageBroker = new ICETcpMessageBroker(listenSocket, serverAddresses);
		_messageBroker.setOnSendRequest(new ICETcpHostCandidate$1(this, this));
		_messageBroker.setOnSendResponse(new ICETcpHostCandidate$2(this, this));
		_messageBroker.setOnSendData(new ICETcpHostCandidate$3(this, this));
		_messageBroker.setOnSTUNRequest(new ICETcpHostCandidate$4(this, this));
		_messageBroker.setOnSTUNResponse(new ICETcpHostCandidate$5(this, this));
		_messageBroker.setOnData(new ICETcpHostCandidate$6(this, this));
	}

	/**
	 * Gets the TCP type: "active", "passive" or "so".
	 */
	public String getTcpType()
	{
		return _tcpType;
	}

	/**
	 * Indicates whether a local and a remote candidate form a pair to check (RFC 6544, section
	 * 6.2): two UDP candidates, or a local active TCP candidate and a remote passive one. A local
	 * passive candidate is paired through the checks that arrive on it.
	 */
	static boolean canPair(ICECandidate localCandidate, ICECandidate remoteCandidate)
	{
		if (!(localCandidate instanceof ICETcpHostCandidate) || !(remoteCandidate instanceof ICETcpHostCandidate))
		{
			return !(localCandidate instanceof ICETcpHostCandidate) && !(remoteCandidate instanceof ICETcpHostCandidate);
		}
		return "active".equals(((ICETcpHostCandidate)localCandidate).getTcpType()) && "passive".equals(((ICETcpHostCandidate)remoteCandidate).getTcpType());
	}

	/**
	 * The foundation differs from that of a UDP host candidate on the same address (RFC 5245,
	 * section 4.1.1.3).
	 */
	@Override
	public String getFoundation() throws Exception
	{
		return "t" + super.getFoundation().substring(1);
	}

	@Override
	public ICEMessageBroker getMessageBroker()
	{
		return _messageBroker;
	}

	@Override
	public void start()
	{
		_messageBroker.start();
		_messageBroker.startListening();
	}

	/**
	 * Stops the broker, which closes the listening socket and the connections.
	 */
	@Override
	public void close()
	{
		setClosing(true);
		if (_messageBroker != null)
		{
			_messageBroker.stop();
		}
	}

	void processData(byte[] data, TransportAddress remoteAddress, Boolean isData)
	{
		processData(data, remoteAddress, isData, 0);
	}

	void processSTUNRequest(STUNMessage request, TransportAddress remoteAddress, Boolean isData)
	{
		processSTUNRequest(request, remoteAddress, isData, 0);
	}

	void processSTUNResponse(STUNMessage response, TransportAddress remoteAddress, Boolean isData)
	{
		processSTUNResponse(response, remoteAddress, isData, 0);
	}
}
