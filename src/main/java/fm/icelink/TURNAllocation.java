/*
 * Keeps one relay allocation's identity and credentials and runs its lifetime on a TimeoutTimer.
 * The constructor checks the id and relay address and then calls refresh, so every allocation
 * starts with a running timer, and each later refresh replaces that timer. When a timer fires,
 * expire marks the allocation once, calls the subclass's close and then hands the allocation to
 * onExpire. Subclasses supply the socket details and close.
 */
package fm.icelink;

import fm.SingleAction;
import fm.TimeoutTimer;
import fm.UdpSocket;

/**
 * Represents an allocation that a TURN server keeps for one client: its id, the relay socket and
 * relayed transport address, the client's credentials and the lifetime. When the lifetime runs
 * out without a refresh, the allocation expires, is closed and onExpire is raised with it.
 */
abstract class TURNAllocation
{
	private byte[] _id;
	private UdpSocket _udpSocket;
	private TransportAddress _relayTransportAddress;
	private String _username;
	private String _password;
	private long _expiresAt;
	private boolean _expired;
	private SingleAction _onExpire;
	private TimeoutTimer _timer;

	/**
	 * Creates an allocation.
	 * @param id The allocation id.
	 * @param udpSocket The UDP relay socket, or null when a subclass keeps its own socket.
	 * @param relayTransportAddress The relayed transport address.
	 * @param username The client's username.
	 * @param password The client's password.
	 * @param lifetime The lifetime in seconds.
	 * @param onExpire Raised with this allocation when it expires.
	 */
	public TURNAllocation(byte[] id, UdpSocket udpSocket, TransportAddress relayTransportAddress, String username, String password, int lifetime, SingleAction onExpire) throws Exception
	{
		if (id == null)
		{
			throw new Exception("id cannot be null.");
		}
		if (relayTransportAddress == null)
		{
			throw new Exception("relayTransportAddress cannot be null.");
		}
		_id = id;
		_udpSocket = udpSocket;
		_relayTransportAddress = relayTransportAddress;
		_username = username;
		_password = password;
		_onExpire = onExpire;
		// Called last so the timer starts only after every field, onExpire included, is set.
		refresh(lifetime);
	}

	/**
	 * Gets the allocation id.
	 */
	public byte[] getId()
	{
		return _id;
	}

	/**
	 * Gets the UDP relay socket (null for a TCP allocation).
	 */
	public UdpSocket getUdpSocket()
	{
		return _udpSocket;
	}

	/**
	 * Gets the relayed transport address.
	 */
	public TransportAddress getRelayTransportAddress()
	{
		return _relayTransportAddress;
	}

	/**
	 * Gets the client's username.
	 */
	public String getUsername()
	{
		return _username;
	}

	/**
	 * Gets the client's password.
	 */
	public String getPassword()
	{
		return _password;
	}

	/**
	 * Indicates whether the lifetime has run out.
	 */
	public boolean getIsExpired()
	{
		// The time check reports expiry as soon as the deadline passes, even before the timer
		// callback has set the flag.
		return _expired || System.currentTimeMillis() >= _expiresAt;
	}

	/**
	 * Gets the local IP address of the relay socket.
	 */
	public abstract String getLocalIPAddress();

	/**
	 * Gets the local port of the relay socket.
	 */
	public abstract int getLocalPort();

	/**
	 * Closes the relay socket.
	 */
	public abstract void close();

	/**
	 * Starts a new lifetime; a lifetime of 0 expires the allocation now.
	 * @param lifetime The lifetime in seconds.
	 */
	public void refresh(int lifetime) throws Exception
	{
		synchronized (this)
		{
			if (_timer != null)
			{
				// Stopping the old timer keeps an earlier lifetime from expiring the allocation
				// after a refresh has extended it.
				_timer.stop();
			}
			// The 1000L keeps the product in long range; a lifetime of 600 gives a deadline 600000
			// ms from now.
			_expiresAt = System.currentTimeMillis() + lifetime * 1000L;
			_timer = new TimeoutTimer(new SingleAction()
			{
				public void invoke(Object state)
				{
					expire();
				}
			}, null);
			_timer.start(lifetime * 1000);
		}
	}

	private void expire()
	{
		synchronized (this)
		{
			// Because the flag is checked and set under the lock, close and onExpire run at most
			// once, and both then run outside the lock.
			if (_expired)
			{
				return;
			}
			_expired = true;
		}
		close();
		if (_onExpire != null)
		{
			_onExpire.invoke(this);
		}
	}
}
