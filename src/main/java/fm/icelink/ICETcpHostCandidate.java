/*
 * Builds TCP host candidates on top of the UDP host candidate. Remote candidates only record
 * address, port and TCP type; local ones also create an ICETcpMessageBroker and register six
 * callback adapters on it. Sends the broker raises come back through OnSendRequest, OnSendResponse
 * and OnSendData into the inherited processSend methods. Received STUN requests, responses and
 * data flow through OnSTUNRequest, OnSTUNResponse and OnData into three-argument overloads that
 * fill in a zero. start and close drive the broker's lifecycle, and canPair decides which local
 * and remote candidates are checked together.
 */
package fm.icelink;

import fm.Action3;
import fm.SingleAction;
import fm.TcpSocket;

/**
 * A TCP host candidate (RFC 6544): a passive one listens for the connections that checks arrive
 * on, an active one (port 9 in SDP) opens a connection for each check it sends, and also to a
 * TURN server for a relayed candidate. It handles STUN messages and data the way a UDP host
 * candidate does; its message broker delivers them without the datagram counters.
 */
class ICETcpHostCandidate extends ICEUdpHostCandidate
{
	/**
	 * Set once in the constructor. canPair compares it with exact, case-sensitive strings, so a
	 * value such as "Active" never pairs.
	 */
	private String _tcpType;
	/**
	 * Only the local constructor assigns it, so it stays null on remote candidates; this is why
	 * close checks for null and why getMessageBroker can return null.
	 */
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
		// An active candidate has no listening socket, so it advertises port 9 and type "active".
		// A passive one advertises the socket's local port; for example, a socket bound to 50000
		// gives port 50000 and type "passive".
		this(ipAddress, (listenSocket == null) ? 9 : listenSocket.getLocalPort(), componentId, sdpMediaType, mediaStreamIndex, (listenSocket == null) ? "active" : "passive");
		// listenSocket may be null here; the broker receives it as-is, together with the server
		// addresses.
		_messageBroker = new ICETcpMessageBroker(listenSocket, serverAddresses);
		// Every adapter is built with this candidate as both outer and target, so all broker
		// events route back to this instance. All six are set in the constructor, before start can
		// run.
		_messageBroker.setOnSendRequest(new OnSendRequest(this, this));
		_messageBroker.setOnSendResponse(new OnSendResponse(this, this));
		_messageBroker.setOnSendData(new OnSendData(this, this));
		_messageBroker.setOnSTUNRequest(new OnSTUNRequest(this, this));
		_messageBroker.setOnSTUNResponse(new OnSTUNResponse(this, this));
		_messageBroker.setOnData(new OnData(this, this));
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
		// If either side is not TCP, the pair is allowed only when neither side is TCP: UDP with
		// UDP gives true, and UDP with TCP gives false either way round.
		if (!(localCandidate instanceof ICETcpHostCandidate) || !(remoteCandidate instanceof ICETcpHostCandidate))
		{
			return !(localCandidate instanceof ICETcpHostCandidate) && !(remoteCandidate instanceof ICETcpHostCandidate);
		}
		// With both sides TCP, only local "active" with remote "passive" gives true; passive with
		// active, active with active, and any pairing with "so" give false.
		return "active".equals(((ICETcpHostCandidate)localCandidate).getTcpType()) && "passive".equals(((ICETcpHostCandidate)remoteCandidate).getTcpType());
	}

	/**
	 * The foundation differs from that of a UDP host candidate on the same address (RFC 5245,
	 * section 4.1.1.3).
	 */
	@Override
	public String getFoundation() throws Exception
	{
		// Drops the first character of the inherited foundation and prefixes "t", keeping the
		// rest, so an inherited "x42" becomes "t42". Exceptions from the inherited method
		// propagate.
		return "t" + super.getFoundation().substring(1);
	}

	/**
	 * Returns the TCP broker, or null on a remote candidate built without one.
	 */
	@Override
	public ICEMessageBroker getMessageBroker()
	{
		return _messageBroker;
	}

	/**
	 * Starts the broker's transaction thread, then its receiving, and discards the boolean from
	 * start(). Call this only on a local candidate, because _messageBroker is used here without a
	 * null check.
	 */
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
		// Marks the candidate as closing before stopping the broker, so the flag is already set
		// while the broker shuts down. The null check lets remote candidates be closed too.
		setClosing(true);
		if (_messageBroker != null)
		{
			_messageBroker.stop();
		}
	}

	/**
	 * These Boolean-argument overloads are what the adapters call. Each one forwards to the
	 * inherited four-argument form with 0 as the last value, since TCP delivery keeps no datagram
	 * counters.
	 */
	void processData(byte[] data, TransportAddress remoteAddress, Boolean isData)
	{
		processData(data, remoteAddress, isData, 0);
	}

	/**
	 * Same forwarding as processData, with 0 as the final argument.
	 */
	void processSTUNRequest(STUNMessage request, TransportAddress remoteAddress, Boolean isData)
	{
		processSTUNRequest(request, remoteAddress, isData, 0);
	}

	/**
	 * Same forwarding as processData, with 0 as the final argument.
	 */
	void processSTUNResponse(STUNMessage response, TransportAddress remoteAddress, Boolean isData)
	{
		processSTUNResponse(response, remoteAddress, isData, 0);
	}

/**
 * Adapts a generic single-argument callback to this candidate's send-request handling. Both fields
 * hold the candidate it was built with.
 */
static class OnSendRequest extends SingleAction {
    final ICETcpHostCandidate outer;
    final ICETcpHostCandidate target;
    
    /**
     * The candidate's local constructor passes itself for both arguments.
     */
    OnSendRequest(ICETcpHostCandidate outer, ICETcpHostCandidate target) {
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
                        // Any exception from processSendRequest is discarded, so it never reaches
                        // whoever raised the callback.
                        try {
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
    final ICETcpHostCandidate outer;
    final ICETcpHostCandidate target;
    
    /**
     * The candidate's local constructor passes itself for both arguments.
     */
    OnSendResponse(ICETcpHostCandidate outer, ICETcpHostCandidate target) {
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
    final ICETcpHostCandidate outer;
    final ICETcpHostCandidate target;
    
    /**
     * The candidate's local constructor passes itself for both arguments.
     */
    OnSendData(ICETcpHostCandidate outer, ICETcpHostCandidate target) {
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
                            target.processSendData(data, sourceAddress, destinationAddress);
                        }
                        catch (Exception ex) {
                            
                        }
                    }
                
}

/**
 * Adapts a three-argument callback to processSTUNRequest: message, address, and whether memory may
 * be recycled.
 */
static class OnSTUNRequest extends Action3 {
    final ICETcpHostCandidate outer;
    final ICETcpHostCandidate target;
    
    /**
     * The candidate's local constructor passes itself for both arguments.
     */
    OnSTUNRequest(ICETcpHostCandidate outer, ICETcpHostCandidate target) {
        this.outer = outer;
        this.target = target;
    }

                    @Override
                    public void invoke(final Object obj1, final Object obj2, final Object obj3) {
                        // Casts are positional. The third argument must be a Boolean object; a
                        // wrong type throws ClassCastException outside the try.
                        invoke((STUNMessage) obj1, (TransportAddress) obj2, (Boolean) obj3);
                    }

                    public void invoke(final STUNMessage message, final TransportAddress transportAddress, final Boolean recycleMemory) {
                        // Any exception from processSTUNRequest is discarded and never reaches the
                        // caller.
                        try {
                            target.processSTUNRequest(message, transportAddress, recycleMemory);
                        }
                        catch (Exception ex) {
                            
                        }
                    }
                
}

/**
 * Adapts a three-argument callback to processSTUNResponse: message, address, and whether memory
 * may be recycled.
 */
static class OnSTUNResponse extends Action3 {
    final ICETcpHostCandidate outer;
    final ICETcpHostCandidate target;
    
    /**
     * The candidate's local constructor passes itself for both arguments.
     */
    OnSTUNResponse(ICETcpHostCandidate outer, ICETcpHostCandidate target) {
        this.outer = outer;
        this.target = target;
    }

                    @Override
                    public void invoke(final Object obj1, final Object obj2, final Object obj3) {
                        // Casts are positional. The third argument must be a Boolean object; a
                        // wrong type throws ClassCastException outside the try.
                        invoke((STUNMessage) obj1, (TransportAddress) obj2, (Boolean) obj3);
                    }

                    public void invoke(final STUNMessage message, final TransportAddress transportAddress, final Boolean recycleMemory) {
                        // Any exception from processSTUNResponse is discarded and never reaches
                        // the caller.
                        try {
                            target.processSTUNResponse(message, transportAddress, recycleMemory);
                        }
                        catch (Exception ex) {
                            
                        }
                    }
                
}

/**
 * Adapts a three-argument callback carrying non-STUN bytes, address and recycle flag to
 * processData.
 */
static class OnData extends Action3 {
    final ICETcpHostCandidate outer;
    final ICETcpHostCandidate target;
    
    /**
     * The candidate's local constructor passes itself for both arguments.
     */
    OnData(ICETcpHostCandidate outer, ICETcpHostCandidate target) {
        this.outer = outer;
        this.target = target;
    }

                    @Override
                    public void invoke(final Object obj1, final Object obj2, final Object obj3) {
                        // Casts are positional: byte array, TransportAddress, Boolean. A mismatch
                        // throws ClassCastException here, outside the try.
                        invoke((byte[]) obj1, (TransportAddress) obj2, (Boolean) obj3);
                    }

                    public void invoke(final byte[] data, final TransportAddress transportAddress, final Boolean recycleMemory) {
                        // Any exception from processData is discarded and never reaches the
                        // caller.
                        try {
                            target.processData(data, transportAddress, recycleMemory);
                        }
                        catch (Exception ex) {
                            
                        }
                    }
                
}
}
