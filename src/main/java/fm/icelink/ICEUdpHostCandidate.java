/*
 * Represents a host candidate. When it is built on a socket, it owns that UDP socket and an
 * ICEUdpMessageBroker, and it turns the broker's events into candidate events. The six adapter
 * classes cast the broker's untyped callback arguments and call the matching process method.
 * Received data, binding requests and responses go either to this candidate or, when they came
 * inside a TURN Data indication, to the relayed candidate set through setRelayedCandidate. Send
 * notifications always go to this candidate. The socket constructor wires everything up, start
 * begins receiving, and close stops the broker before it closes the socket.
 */
package fm.icelink;

import fm.Action3;
import fm.Action4;
import fm.SingleAction;
import fm.UdpSocket;

/**
 * A host candidate: a local socket address, or a remote peer's host address. A local host
 * candidate owns the UDP socket and its message broker; the server-reflexive, relayed and
 * peer-reflexive candidates based on it send through that broker.
 */
class ICEUdpHostCandidate extends ICEUdpCandidate
{
	/**
	 * Set only by the socket constructor. It stays null on a remote host candidate, and close
	 * allows for that.
	 */
	private UdpSocket _socket;
	/**
	 * Null on a remote host candidate. getMessageBroker then returns null, so sendData returns -1,
	 * and any candidate based on this one gets no broker either.
	 */
	private ICEUdpMessageBroker _messageBroker;
	/**
	 * Stays null until setRelayedCandidate is called. While it is null, traffic that arrived
	 * inside Data indications is handed to this candidate.
	 */
	private ICEUdpRelayedCandidate _relayedCandidate;

	/**
	 * Creates a remote host candidate (no socket).
	 */
	public ICEUdpHostCandidate(String ipAddress, int port, int componentId, String sdpMediaType, int mediaStreamIndex)
	{
		super(ipAddress, port, componentId, sdpMediaType, mediaStreamIndex);
		// A host candidate is its own base, so the values normally taken from a base candidate
		// come from this candidate itself.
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
		// Chains to the remote constructor first, so the base-derived values are in place before
		// the broker is created.
		this(ipAddress, port, componentId, sdpMediaType, mediaStreamIndex);
		_socket = socket;
		// All six broker events are routed to the process methods below through adapters bound to
		// this candidate. Every handler is set here in the constructor, before start can run, so
		// each event after start finds its handler.
		_messageBroker = new ICEUdpMessageBroker(socket, null, protocol);
		_messageBroker.setOnSendRequest(new OnSendRequest(this, this));
		_messageBroker.setOnSendResponse(new OnSendResponse(this, this));
		_messageBroker.setOnSendData(new OnSendData(this, this));
		_messageBroker.setOnSTUNRequest(new OnSTUNRequest(this, this));
		_messageBroker.setOnSTUNResponse(new OnSTUNResponse(this, this));
		_messageBroker.setOnData(new OnData(this, this));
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
		// Needs the socket constructor, because _messageBroker is null on a remote host candidate.
		// The broker is started before listening begins.
		_messageBroker.start();
		_messageBroker.startListening();
	}

	/**
	 * Stops the broker and closes the socket.
	 */
	public void close()
	{
		// Marks the candidate as closing before anything is torn down. The broker stops before the
		// socket closes, and the null checks let close run on a remote candidate too.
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
		// Example: isData TRUE with a relayed candidate set gives the relayed candidate. isData
		// null or FALSE, or no relayed candidate, gives this one. The null check comes first, so
		// booleanValue never runs on null.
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
		// The chosen candidate is also passed to the handler, so a listener sees the relayed
		// candidate for relayed traffic. If that candidate has no onData handler, the data is
		// dropped.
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
			// isData is passed along, so the handler can tell whether the request came through the
			// TURN server.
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
			// Unlike the request path, isData is not passed on here. The handler gets only the
			// response, the candidate and the sender.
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
		// Send notifications are raised only on this host candidate, including sends that
		// candidates based on it make through its broker.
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
		// As with processSendData, only this host candidate's handler is raised; with no handler
		// the event is dropped.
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
		// Raised on this host candidate only, whichever candidate based on it sent the response.
		if (getOnSendResponse() != null)
		{
			getOnSendResponse().invoke(args);
		}
	}

/**
 * Adapts a generic single-argument callback to this candidate's send-request handling. Both fields
 * hold the candidate it was built with.
 */
static class OnSendRequest extends SingleAction {
    /**
     * The constructor passes this candidate for both fields, and invoke calls the process method
     * on target.
     */
    final ICEUdpHostCandidate outer;
    final ICEUdpHostCandidate target;
    
    OnSendRequest(ICEUdpHostCandidate outer, ICEUdpHostCandidate target) {
        this.outer = outer;
        this.target = target;
    }

                    @Override
                    public void invoke(final Object obj) {
                        // Casts the untyped argument to ICESendRequestArgs; any other type throws
                        // ClassCastException here, outside the try below.
                        invoke((ICESendRequestArgs) obj);
                    }

                    public void invoke(final ICESendRequestArgs args) {
                        // Any exception from processSendRequest is discarded and never reaches the
                        // caller.
                        try {
                            // processSendRequest returns nothing, so the only effect of this call
                            // is raising onSendRequest on target.
                            target.processSendRequest(args);
                        }
                        catch (Exception ex) {
                            
                        }
                    }
                
}

/**
 * Adapts a generic single-argument callback to this candidate's send-response handling. Both
 * fields hold the candidate it was built with.
 */
static class OnSendResponse extends SingleAction {
    /**
     * Both fields hold the host candidate that built this adapter; target receives the forwarded
     * call.
     */
    final ICEUdpHostCandidate outer;
    final ICEUdpHostCandidate target;
    
    OnSendResponse(ICEUdpHostCandidate outer, ICEUdpHostCandidate target) {
        this.outer = outer;
        this.target = target;
    }

                    @Override
                    public void invoke(final Object obj) {
                        // Casts the argument to ICESendResponseArgs; a wrong type throws
                        // ClassCastException here, outside the try below.
                        invoke((ICESendResponseArgs) obj);
                    }

                    public void invoke(final ICESendResponseArgs args) {
                        // Any exception from processSendResponse is discarded and never reaches
                        // the caller.
                        try {
                            // The only effect is raising target's onSendResponse handler, if one
                            // is set.
                            target.processSendResponse(args);
                        }
                        catch (Exception ex) {
                            
                        }
                    }
                
}

/**
 * Adapts a three-argument callback carrying raw bytes plus source and destination addresses to
 * processSendData.
 */
static class OnSendData extends Action3 {
    /**
     * Both fields hold the host candidate that built this adapter; target receives the forwarded
     * call.
     */
    final ICEUdpHostCandidate outer;
    final ICEUdpHostCandidate target;
    
    OnSendData(ICEUdpHostCandidate outer, ICEUdpHostCandidate target) {
        this.outer = outer;
        this.target = target;
    }

                    @Override
                    public void invoke(final Object obj1, final Object obj2, final Object obj3) {
                        // Casts are positional: bytes first, then source, then destination. A
                        // swapped or wrong type throws ClassCastException here, before the try.
                        invoke((byte[]) obj1, (TransportAddress) obj2, (TransportAddress) obj3);
                    }

                    public void invoke(final byte[] data, final TransportAddress sourceAddress, final TransportAddress destinationAddress) {
                        // Any exception from processSendData is discarded, so the caller never
                        // sees a failed send.
                        try {
                            // The second argument becomes processSendData's address and the third
                            // its turnRelay, so the broker must pass them in that order.
                            target.processSendData(data, sourceAddress, destinationAddress);
                        }
                        catch (Exception ex) {
                            
                        }
                    }
                
}

/**
 * Adapts a four-argument callback to processSTUNRequest: message, address, recycle flag and
 * timeout. The UDP form carries a timeout that the TCP form lacks.
 */
static class OnSTUNRequest extends Action4 {
    /**
     * Both fields hold the host candidate that built this adapter; target receives the forwarded
     * call.
     */
    final ICEUdpHostCandidate outer;
    final ICEUdpHostCandidate target;
    
    OnSTUNRequest(ICEUdpHostCandidate outer, ICEUdpHostCandidate target) {
        this.outer = outer;
        this.target = target;
    }

                    @Override
                    public void invoke(final Object obj1, final Object obj2, final Object obj3, final Object obj4) {
                        // Casts are positional. The last two must be Boolean and Integer objects;
                        // a mismatch throws ClassCastException outside the try.
                        invoke((STUNMessage) obj1, (TransportAddress) obj2, (Boolean) obj3, (Integer) obj4);
                    }

                    public void invoke(final STUNMessage message, final TransportAddress transportAddress, final Boolean recycleMemory, final Integer timeout) {
                        // Any exception from processSTUNRequest is discarded and never reaches the
                        // caller.
                        try {
                            // The Boolean named recycleMemory here arrives in processSTUNRequest
                            // as isData, which picks this candidate or the relayed one. The
                            // Integer arrives as discardedPacketCount.
                            target.processSTUNRequest(message, transportAddress, recycleMemory, timeout);
                        }
                        catch (Exception ex) {
                            
                        }
                    }
                
}

/**
 * Adapts a four-argument callback to processSTUNResponse: message, address, recycle flag and
 * timeout. The UDP form carries a timeout that the TCP form lacks.
 */
static class OnSTUNResponse extends Action4 {
    /**
     * Both fields hold the host candidate that built this adapter; target receives the forwarded
     * call.
     */
    final ICEUdpHostCandidate outer;
    final ICEUdpHostCandidate target;
    
    OnSTUNResponse(ICEUdpHostCandidate outer, ICEUdpHostCandidate target) {
        this.outer = outer;
        this.target = target;
    }

                    @Override
                    public void invoke(final Object obj1, final Object obj2, final Object obj3, final Object obj4) {
                        // Casts are positional. The last two must be Boolean and Integer objects;
                        // a mismatch throws ClassCastException outside the try.
                        invoke((STUNMessage) obj1, (TransportAddress) obj2, (Boolean) obj3, (Integer) obj4);
                    }

                    public void invoke(final STUNMessage message, final TransportAddress transportAddress, final Boolean recycleMemory, final Integer timeout) {
                        // Any exception from processSTUNResponse is discarded and never reaches
                        // the caller.
                        try {
                            // recycleMemory arrives in processSTUNResponse as isData and decides
                            // which candidate's handler is raised. timeout arrives as
                            // discardedPacketCount.
                            target.processSTUNResponse(message, transportAddress, recycleMemory, timeout);
                        }
                        catch (Exception ex) {
                            
                        }
                    }
                
}

/**
 * Adapts a four-argument callback carrying non-STUN bytes, address, recycle flag and timeout to
 * processData.
 */
static class OnData extends Action4 {
    /**
     * Both fields hold the host candidate that built this adapter; target receives the forwarded
     * call.
     */
    final ICEUdpHostCandidate outer;
    final ICEUdpHostCandidate target;
    
    OnData(ICEUdpHostCandidate outer, ICEUdpHostCandidate target) {
        this.outer = outer;
        this.target = target;
    }

                    @Override
                    public void invoke(final Object obj1, final Object obj2, final Object obj3, final Object obj4) {
                        // Casts are positional: byte array, TransportAddress, Boolean, Integer. A
                        // mismatch throws ClassCastException outside the try.
                        invoke((byte[]) obj1, (TransportAddress) obj2, (Boolean) obj3, (Integer) obj4);
                    }

                    public void invoke(final byte[] data, final TransportAddress transportAddress, final Boolean recycleMemory, final Integer timeout) {
                        // Any exception from processData is discarded and never reaches the
                        // caller.
                        try {
                            // recycleMemory reaches processData as isData, so TRUE routes the
                            // bytes to the relayed candidate when one is set. timeout reaches it
                            // as discardedPacketCount.
                            target.processData(data, transportAddress, recycleMemory, timeout);
                        }
                        catch (Exception ex) {
                            
                        }
                    }
                
}
}
