/*
 * Carries ICE STUN transactions and application data over TCP connections, either accepted on a
 * listening socket or opened on the first send to an address. Each connection sits in _connections
 * under an ip:port key and gets its own daemon reader thread. That thread turns every frame into a
 * call to receive, which matches responses to pending requests in _transactions by base64
 * transaction id and hands everything else to the registered callbacks. sendData, sendRequest and
 * sendResponse all go through send, which wraps for a relay, finds or opens the connection and
 * adds framing for peers. start must succeed before sendRequest registers anything, and stop ends
 * the broker for good.
 */
package fm.icelink;

import fm.Action3;
import fm.Convert;
import fm.Log;
import fm.SingleAction;
import fm.TcpAcceptArgs;
import fm.TcpAcceptSuccessArgs;
import fm.TcpSocket;

import java.net.Socket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The message broker of a TCP host candidate (RFC 6544). A passive broker accepts connections on
 * its listening socket; an active one opens a connection to an address the first time it sends
 * there. Each connection is read on its own thread. Messages to peers are framed with a 2-byte
 * length (RFC 4571); messages to a TURN server go as they are (STUN over TCP, RFC 5766 section
 * 2.1). Like the UDP broker it keeps the STUN transactions, answers nothing itself, unwraps Data
 * indications, wraps what goes through a TURN server in Send indications and passes what is not
 * STUN on as data. A request is sent once, TCP being reliable (RFC 5389, section 7.2.2), and fails
 * when no response came in the time the UDP broker's retransmissions would have taken.
 */
class ICETcpMessageBroker extends ICEMessageBroker
{
	/**
	 * Base interval in milliseconds: the first relayed resend waits this long, and it also scales
	 * the overall request timeout in sendRequest.
	 */
	private static int _retransmissionTimeout = 100;
	/**
	 * Milliseconds passed to connect when an active broker opens a connection.
	 */
	private static int _connectTimeout = 2000;

	private TcpSocket _listenSocket;
	private TransportAddress[] _serverAddresses;
	/**
	 * Open connections keyed by key(address); reader threads remove their own entry when the
	 * connection ends.
	 */
	private HashMap<String, TcpSocket> _connections = new HashMap<String, TcpSocket>();
	/**
	 * Pending requests keyed by the base64 transaction id; whichever of receive, fail or stop
	 * removes an entry first is the only one to raise its outcome.
	 */
	private HashMap<String, ICESendRequestArgs> _transactions = new HashMap<String, ICESendRequestArgs>();
	/**
	 * A daemon timer, so pending timeouts never keep the process alive; stop cancels it, and its
	 * timeouts are then raised by stop instead.
	 */
	private Timer _timer = new Timer(true);
	private boolean _active;
	/**
	 * Volatile because it is read without _lock by reader, sender and accept paths.
	 */
	private volatile boolean _closed;
	/**
	 * Guards _active, _closed, _connections and _transactions; callbacks and socket I/O always run
	 * outside it.
	 */
	private Object _lock = new Object();
	/**
	 * Serialises connection opening, so two senders racing to one address cannot open two
	 * connections; connects to different addresses also wait on each other.
	 */
	private Object _connectLock = new Object();

	/**
	 * Invoked with (buffer, address, isData) by receive without a null check, so it must be set
	 * before any connection delivers data; the other callbacks are likewise called unchecked.
	 */
	private Action3 _onData;
	private Action3 _onSTUNRequest;
	private Action3 _onSTUNResponse;
	private Action3 _onSendData;
	private SingleAction _onSendRequest;
	private SingleAction _onSendResponse;

	/**
	 * @param listenSocket The listening socket of a passive broker, or null for an active one.
	 * @param serverAddresses The TURN servers, whose connections carry unframed STUN (may be null).
	 */
	public ICETcpMessageBroker(TcpSocket listenSocket, TransportAddress[] serverAddresses)
	{
		_listenSocket = listenSocket;
		_serverAddresses = (serverAddresses == null) ? new TransportAddress[0] : serverAddresses;
	}

	void setOnData(Action3 value)
	{
		_onData = value;
	}

	void setOnSTUNRequest(Action3 value)
	{
		_onSTUNRequest = value;
	}

	void setOnSTUNResponse(Action3 value)
	{
		_onSTUNResponse = value;
	}

	void setOnSendData(Action3 value)
	{
		_onSendData = value;
	}

	void setOnSendRequest(SingleAction value)
	{
		_onSendRequest = value;
	}

	void setOnSendResponse(SingleAction value)
	{
		_onSendResponse = value;
	}

	public boolean getIsClosed()
	{
		return _closed;
	}

	public boolean start()
	{
		synchronized (_lock)
		{
			// A broker starts once; after stop it can never become active again.
			if (_active || _closed)
			{
				return false;
			}
			_active = true;
			return true;
		}
	}

	/**
	 * Starts accepting connections (passive broker).
	 */
	public void startListening()
	{
		// Each accept re-arms this method from its completion handler, so the loop runs until the
		// broker closes.
		if (_listenSocket == null || _closed)
		{
			return;
		}
		TcpAcceptArgs args = new TcpAcceptArgs(null);
		args.setOnSuccess(new SingleAction()
		{
			public void invoke(Object e)
			{
				TcpSocket connection = ((TcpAcceptSuccessArgs)e).getAcceptSocket();
				addConnection(new TransportAddress(connection.getRemoteIPAddress(), connection.getRemotePort()), connection);
			}
		});
		args.setOnComplete(new SingleAction()
		{
			public void invoke(Object e)
			{
				// Runs after success and failure alike, keeping one accept outstanding at all
				// times.
				startListening();
			}
		});
		_listenSocket.acceptAsync(args);
	}

	/**
	 * Stops the broker: closes the listening socket and the connections and fails the
	 * transactions still awaiting a response.
	 */
	public boolean stop()
	{
		TcpSocket[] connections;
		ICESendRequestArgs[] pending;
		synchronized (_lock)
		{
			if (_closed)
			{
				return false;
			}
			// The snapshots are taken under the lock, but sockets are closed and callbacks raised
			// after it is released, so a callback that calls back into the broker cannot deadlock.
			_closed = true;
			_active = false;
			// Cancelling drops every scheduled timeout, so the pending transactions must be failed
			// here or they would never complete.
			_timer.cancel();
			pending = _transactions.values().toArray(new ICESendRequestArgs[0]);
			_transactions.clear();
			connections = _connections.values().toArray(new TcpSocket[0]);
			_connections.clear();
		}
		if (_listenSocket != null)
		{
			_listenSocket.close();
		}
		for (TcpSocket connection : connections)
		{
			connection.close();
		}
		for (ICESendRequestArgs sendRequestArgs : pending)
		{
			raiseSendRequestFailure(sendRequestArgs, new Exception("Socket closed."));
			raiseSendRequestComplete(sendRequestArgs);
		}
		return true;
	}

	private boolean isServer(TransportAddress address)
	{
		for (TransportAddress serverAddress : _serverAddresses)
		{
			// Peers and servers are told apart only by address, so a peer sharing a TURN server's
			// address would be read and written without framing.
			if (ICECandidatePair.sameAddress(serverAddress, address))
			{
				return true;
			}
		}
		return false;
	}

	private static String key(TransportAddress address)
	{
		return address.getIPAddress() + ":" + address.getPort();
	}

	/**
	 * Gets the connection to an address; an active broker opens one when there is none.
	 */
	private TcpSocket getConnection(TransportAddress address) throws Exception
	{
		TcpSocket existing;
		synchronized (_lock)
		{
			// Fast path without _connectLock; the lookup is repeated under it because another
			// thread may have connected meanwhile.
			existing = _connections.get(key(address));
		}
		if (existing != null)
		{
			return existing;
		}
		synchronized (_connectLock)
		{
			TcpSocket connection;
			synchronized (_lock)
			{
				connection = _connections.get(key(address));
			}
			// A passive broker never dials out and returns null here, which send turns into a "no
			// connection" error; the same happens once the broker is closed.
			if (connection != null || _listenSocket != null || _closed)
			{
				return connection;
			}
			connection = new TcpSocket(new Socket());
			try
			{
				connection.connect(address.getIPAddress(), address.getPort(), _connectTimeout);
			}
			catch (Exception ex)
			{
				// The unconnected socket is closed before rethrowing, so a failed connect leaves
				// nothing in _connections.
				connection.close();
				throw ex;
			}
			addConnection(address, connection);
			return connection;
		}
	}

	/**
	 * Keeps a connection and reads it on a new thread until it ends.
	 */
	private void addConnection(final TransportAddress address, final TcpSocket connection)
	{
		synchronized (_lock)
		{
			// An accept or connect that finishes after stop is closed at once instead of being
			// tracked.
			if (_closed)
			{
				connection.close();
				return;
			}
			// A second connection to the same address replaces the first in the map; the old
			// reader keeps running until its socket ends.
			_connections.put(key(address), connection);
		}
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				read(address, connection);
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Reads messages from a connection: RFC 4571 frames from a peer, STUN messages (20-byte header
	 * with the length of what follows) from a TURN server.
	 */
	private void read(TransportAddress address, TcpSocket connection)
	{
		// Decided once per connection, because a connection carries either peer frames or raw STUN
		// for its whole life.
		boolean framed = !isServer(address);
		try
		{
			while (true)
			{
				byte[] header = new byte[framed ? 2 : 20];
				if (!connection.receive(header, 0, header.length))
				{
					break;
				}
				// For a peer the 2-byte prefix is the length, e.g. bytes 0x01 0x2C give 300; for
				// STUN the header's bytes 2 and 3 give the body length after the 20-byte header,
				// e.g. 0x00 0x54 gives 84 more bytes.
				int length = ((header[framed ? 0 : 2] & 0xFF) << 8) | (header[framed ? 1 : 3] & 0xFF);
				// For STUN the header is copied into a buffer of 20 + length bytes, and the body
				// is read in after it, so receive gets the whole message.
				byte[] buffer = framed ? new byte[length] : Arrays.copyOf(header, 20 + length);
				if (!connection.receive(buffer, framed ? 0 : 20, length))
				{
					break;
				}
				receive(buffer, address);
			}
		}
		catch (Exception ex)
		{
			if (Log.getIsDebugEnabled() && !_closed)
			{
				Log.debug(fm.StringExtensions.format("Connection to {0} ended. {1}", address.toString(), ex.getMessage()));
			}
		}
		synchronized (_lock)
		{
			// Removes the entry only if it still maps to this connection, so a newer connection to
			// the same address is not dropped.
			if (_connections.get(key(address)) == connection)
			{
				_connections.remove(key(address));
			}
		}
		connection.close();
	}

	/**
	 * Handles a received message as the UDP broker handles a datagram.
	 */
	private void receive(byte[] buffer, TransportAddress remoteAddress)
	{
		boolean isData = false;
		STUNMessage message = parse(buffer);
		if (message instanceof STUNDataIndication)
		{
			STUNDataIndication dataIndication = (STUNDataIndication)message;
			// After unwrapping, the payload and the peer address in the indication stand in for
			// the relay's, and isData tells the callbacks the message came through a relay.
			buffer = dataIndication.getData().getData();
			remoteAddress = new TransportAddress(dataIndication.getXorPeerAddress().getIPAddress(), dataIndication.getXorPeerAddress().getPort());
			isData = true;
			message = parse(buffer);
		}
		// Anything that does not parse as STUN, whether received directly or unwrapped from a
		// relay, is handed on as application data.
		if (message == null)
		{
			_onData.invoke(buffer, remoteAddress, isData);
			return;
		}
		ICESendRequestArgs request;
		synchronized (_lock)
		{
			request = _transactions.remove(Convert.toBase64String(message.getTransactionId()));
		}
		// An unmatched message is passed on only when it is a binding request; other unmatched
		// STUN messages, such as late responses, are dropped.
		if (request == null)
		{
			if (message instanceof STUNBindingRequest)
			{
				_onSTUNRequest.invoke(message, remoteAddress, isData);
			}
			return;
		}
		// Any message with a matching id completes the transaction through
		// raiseSendRequestSuccess, but only binding responses also go to _onSTUNResponse.
		if (message instanceof STUNBindingResponse)
		{
			_onSTUNResponse.invoke(message, remoteAddress, isData);
		}
		raiseSendRequestSuccess(request, message, remoteAddress, isData, 0);
		raiseSendRequestComplete(request);
	}

	private static STUNMessage parse(byte[] buffer)
	{
		try
		{
			return STUNMessage.parseBytes(buffer);
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	/**
	 * Sends a message to an address, wrapped in a Send indication to the TURN server when one is
	 * given.
	 * @return The number of bytes sent.
	 */
	private int send(byte[] buffer, TransportAddress address, TransportAddress turnRelay) throws Exception
	{
		if (turnRelay != null)
		{
			STUNSendIndication sendIndication = new STUNSendIndication();
			// The peer address is encoded with the indication's own transaction id, and the relay
			// connection then becomes the destination.
			sendIndication.setXorPeerAddress(new STUNXorPeerAddressAttribute(address.getIPAddress(), address.getPort(), sendIndication.getTransactionId()));
			sendIndication.setData(new STUNDataAttribute(buffer));
			buffer = sendIndication.getBytes();
			address = turnRelay;
		}
		TcpSocket connection = getConnection(address);
		if (connection == null)
		{
			throw new Exception(fm.StringExtensions.format("There is no connection to {0}.", address.toString()));
		}
		byte[] message = buffer;
		// The prefix keeps the low 16 bits of the length, e.g. 300 bytes give 0x01 0x2C; TURN
		// server connections get the message unframed.
		if (!isServer(address))
		{
			message = new byte[buffer.length + 2];
			message[0] = (byte)(buffer.length >> 8);
			message[1] = (byte)buffer.length;
			System.arraycopy(buffer, 0, message, 2, buffer.length);
		}
		connection.send(message);
		_onSendData.invoke(buffer, address, turnRelay);
		// The count excludes the 2-byte prefix; through a relay it is the size of the Send
		// indication, not of the caller's data.
		return buffer.length;
	}

	public int sendData(byte[] buffer, TransportAddress address, TransportAddress turnRelay) throws Exception
	{
		if (buffer == null || address == null)
		{
			throw new Exception("buffer and address cannot be null.");
		}
		if (_closed)
		{
			// Returns -1 when closed or when send fails; only null arguments throw.
			return -1;
		}
		try
		{
			return send(buffer, address, turnRelay);
		}
		catch (Exception ex)
		{
			if (Log.getIsDebugEnabled())
			{
				Log.debug("Could not send on connection.", ex);
			}
			return -1;
		}
	}

	/**
	 * Sends a request on a new thread (opening a connection can take a while), again while it is
	 * unanswered when it goes through a relay, and fails it when no response has come by its timeout.
	 */
	public void sendRequest(final ICESendRequestArgs sendRequestArgs) throws Exception
	{
		if (sendRequestArgs == null)
		{
			throw new Exception("sendRequestArgs cannot be null.");
		}
		final String id = Convert.toBase64String(sendRequestArgs.getRequest().getTransactionId());
		boolean active;
		synchronized (_lock)
		{
			active = _active;
			if (active)
			{
				// Registered before the send thread starts, so a response arriving at once still
				// finds its transaction.
				_transactions.put(id, sendRequestArgs);
				int maxAttempts = sendRequestArgs.getMaxAttempts();
				if (maxAttempts > 0)
				{
					_timer.schedule(new TimerTask()
					{
						public void run()
						{
							fail(id, new Exception("Request timed out."));
						}
					}, _retransmissionTimeout * ((1L << (Math.min(maxAttempts, 16) + 1)) - 2));
				}
			}
		}
		if (!active)
		{
			// A broker not started, or already stopped, fails the request at once and raises
			// complete.
			raiseSendRequestFailure(sendRequestArgs, new Exception("Message broker has stopped."));
			raiseSendRequestComplete(sendRequestArgs);
			return;
		}
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					if (!raiseSendRequestBeforeSend(sendRequestArgs))
					{
						synchronized (_lock)
						{
							// A request vetoed by raiseSendRequestBeforeSend is dropped silently,
							// with neither failure nor complete raised, though its timeout stays
							// scheduled and finds nothing to fail.
							_transactions.remove(id);
						}
						return;
					}
					send(sendRequestArgs.getRequest().getBytes(), sendRequestArgs.getAddress(), sendRequestArgs.getTurnRelay());
					_onSendRequest.invoke(sendRequestArgs);
					// Past a relay the request goes on over UDP, where it can be lost, so it is sent
					// again at the UDP broker's intervals while it is unanswered.
					long wait = _retransmissionTimeout;
					// Direct TCP requests are sent once; only relayed ones loop, sleeping 100,
					// 200, 400 ms and so on between sends.
					for (int attempt = 1; attempt < sendRequestArgs.getMaxAttempts() && sendRequestArgs.getTurnRelay() != null; attempt++)
					{
						Thread.sleep(wait);
						synchronized (_lock)
						{
							// Stops resending once a response, timeout or stop has taken the
							// transaction out of the map.
							if (!_transactions.containsKey(id))
							{
								return;
							}
						}
						send(sendRequestArgs.getRequest().getBytes(), sendRequestArgs.getAddress(), sendRequestArgs.getTurnRelay());
						wait *= 2;
					}
				}
				catch (Exception ex)
				{
					// Any error, including a failed connect or an interrupted sleep, fails the
					// transaction unless it has already ended.
					fail(id, new Exception(fm.StringExtensions.format("Could not send request. {0}", ex.getMessage()), ex));
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Fails a transaction unless a response or another failure has ended it.
	 */
	private void fail(String id, Exception exception)
	{
		ICESendRequestArgs sendRequestArgs;
		synchronized (_lock)
		{
			sendRequestArgs = _transactions.remove(id);
		}
		if (sendRequestArgs != null)
		{
			raiseSendRequestFailure(sendRequestArgs, exception);
			raiseSendRequestComplete(sendRequestArgs);
		}
	}

	/**
	 * Sends a response on the connection its request came on, then raises success or failure and
	 * complete.
	 */
	public void sendResponse(ICESendResponseArgs sendResponseArgs) throws Exception
	{
		if (sendResponseArgs == null)
		{
			throw new Exception("sendResponseArgs cannot be null.");
		}
		try
		{
			// Uses the response args' address and relay, so it goes on whatever connection is
			// mapped to that address, opening one on an active broker if none exists.
			send(sendResponseArgs.getResponse().getBytes(), sendResponseArgs.getAddress(), sendResponseArgs.getTurnRelay());
			_onSendResponse.invoke(sendResponseArgs);
			raiseSendResponseSuccess(sendResponseArgs);
		}
		catch (Exception ex)
		{
			raiseSendResponseFailure(sendResponseArgs, new Exception(fm.StringExtensions.format("Could not send response. {0}", ex.getMessage()), ex));
		}
		// Complete is raised after success and failure alike.
		raiseSendResponseComplete(sendResponseArgs);
	}
}
