package fm.icelink;

import fm.UdpSocket;

/**
 * A host candidate: a local socket address, or a remote peer's host address. A local host
 * candidate owns the UDP socket and its message broker; the server-reflexive, relayed and
 * peer-reflexive candidates based on it send through that broker.
 */
class ICEUdpHostCandidate extends ICEUdpCandidate
{
	private UdpSocket _socket;
	private ICEUdpMessageBroker _messageBroker;
	private ICEUdpRelayedCandidate _relayedCandidate;

	/**
	 * Creates a remote host candidate (no socket).
	 */
	public ICEUdpHostCandidate(String ipAddress, int port, int componentId, String sdpMediaType, int mediaStreamIndex)
	{
		super(ipAddress, port, componentId, sdpMediaType, mediaStreamIndex);
		updateFromBaseCandidate(this);
	}

	/**
	 * Creates a local host candidate on a bound socket and wires the socket's message broker to
	 * this candidate.
	 * @param socket The bound socket.
	 * @param protocol The protocol of the media stream.
	 */
	public ICEUdpHostCandidate(String ipAddress, int port, int componentId, String sdpMediaType, int mediaStreamIndex, UdpSocket socket, StreamProtocol protocol) throws Exception
	{
		this(ipAddress, port, componentId, sdpMediaType, mediaStreamIndex);
		_socket = socket;
		_messageBroker = new ICEUdpMessageBroker(socket, null, protocol);
		_messageBroker.setOnSendRequest(new ICEUdpHostCandidate$1(this, this));
		_messageBroker.setOnSendResponse(new ICEUdpHostCandidate$2(this, this));
		_messageBroker.setOnSendData(new ICEUdpHostCandidate$3(this, this));
		_messageBroker.setOnSTUNRequest(new ICEUdpHostCandidate$4(this, this));
		_messageBroker.setOnSTUNResponse(new ICEUdpHostCandidate$5(this, this));
		_messageBroker.setOnData(new ICEUdpHostCandidate$6(this, this));
	}

	@Override
	public ICEMessageBroker getMessageBroker()
	{
		return _messageBroker;
	}

	/**
	 * A host candidate has no server; the foundation uses "-".
	 */
	@Override
	public TransportAddress getServerAddress()
	{
		return null;
	}

	/**
	 * Sets the relayed candidate allocated from this candidate's socket. Data and requests that
	 * arrive through the TURN server belong to it.
	 */
	void setRelayedCandidate(ICEUdpRelayedCandidate value)
	{
		_relayedCandidate = value;
	}

	/**
	 * Starts the broker and starts receiving.
	 */
	public void start()
	{
		_messageBroker.start();
		_messageBroker.startListening();
	}

	/**
	 * Stops the broker and closes the socket.
	 */
	public void close()
	{
		setClosing(true);
		if (_messageBroker != null)
		{
			_messageBroker.stop();
		}
		if (_socket != null)
		{
			_socket.close();
		}
	}

	/**
	 * The candidate that owns traffic arriving on this socket: the relayed candidate for what came
	 * inside a TURN Data indication, else this one.
	 */
	private ICECandidate getReceivingCandidate(Boolean isData)
	{
		return (isData != null && isData.booleanValue() && _relayedCandidate != null) ? _relayedCandidate : this;
	}

	/**
	 * Raised by the broker for data that is not STUN.
	 * @param data The data.
	 * @param remoteAddress The sender (the peer, also when it came through the TURN server).
	 * @param isData Whether it arrived inside a TURN Data indication.
	 * @param discardedPacketCount Datagrams dropped by the socket since the last read.
	 */
	void processData(byte[] data, TransportAddress remoteAddress, Boolean isData, Integer discardedPacketCount)
	{
		ICECandidate candidate = getReceivingCandidate(isData);
		if (candidate.getOnData() != null)
		{
			candidate.getOnData().invoke(data, candidate, remoteAddress);
		}
	}

	/**
	 * Raised by the broker for a binding request that belongs to no transaction of ours.
	 * @param isData Whether it arrived inside a TURN Data indication.
	 * @param discardedPacketCount Datagrams dropped by the socket since the last read.
	 */
	void processSTUNRequest(STUNMessage request, TransportAddress remoteAddress, Boolean isData, Integer discardedPacketCount)
	{
		ICECandidate candidate = getReceivingCandidate(isData);
		if (candidate.getOnSTUNRequest() != null)
		{
			candidate.getOnSTUNRequest().invoke(request, candidate, remoteAddress, isData);
		}
	}

	/**
	 * Raised by the broker for a binding response to one of our transactions (the transaction's
	 * own callbacks handle it).
	 */
	void processSTUNResponse(STUNMessage response, TransportAddress remoteAddress, Boolean isData, Integer discardedPacketCount)
	{
		ICECandidate candidate = getReceivingCandidate(isData);
		if (candidate.getOnSTUNResponse() != null)
		{
			candidate.getOnSTUNResponse().invoke(response, candidate, remoteAddress);
		}
	}

	/**
	 * Raised by the broker after data was sent.
	 * @param data The bytes sent (wrapped in a Send indication when relayed).
	 * @param address The address they were sent to.
	 * @param turnRelay The TURN server, or null.
	 */
	void processSendData(byte[] data, TransportAddress address, TransportAddress turnRelay)
	{
		if (getOnSendData() != null)
		{
			getOnSendData().invoke(data, address, turnRelay);
		}
	}

	/**
	 * Raised by the broker after a request was sent.
	 */
	void processSendRequest(ICESendRequestArgs args)
	{
		if (getOnSendRequest() != null)
		{
			getOnSendRequest().invoke(args);
		}
	}

	/**
	 * Raised by the broker after a response was sent.
	 */
	void processSendResponse(ICESendResponseArgs args)
	{
		if (getOnSendResponse() != null)
		{
			getOnSendResponse().invoke(args);
		}
	}
}
