/*
 * Receives UDP datagrams through one daemon reader thread started by bind and hands them out
 * through receiveAsync. The queue, the drop count and the single pending receive are all guarded
 * by _lock. The reader either gives each datagram to the pending receive or queues it.
 * receiveAsync either takes a queued datagram at once or becomes the pending receive. Callbacks
 * are raised outside the lock. Sending happens on the caller's thread. Only close tolerates use
 * before a successful bind.
 */
package fm;

import java.io.IOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * A UDP socket. A background thread reads datagrams as they come; receiveAsync hands out one
 * that is waiting at once, or else the next one through the receive callbacks.
 */
public class UdpSocket
{
	// datagrams kept while nobody receives; more are dropped and counted
	private static final int MAX_QUEUED_PACKETS = 1000;

	private DatagramSocket _socket;
	private volatile boolean _closed;
	private Object _lock = new Object();
	private LinkedList<DatagramPacket> _queue = new LinkedList<DatagramPacket>();
	/**
	 * Counts datagrams dropped since the last success result; createSuccessArgs reports it and
	 * resets it.
	 */
	private int _discardedPacketCount;
	/**
	 * Only one receive can wait here; a second receiveAsync while one is waiting replaces it.
	 */
	private UdpReceiveArgs _pendingReceive;

	/**
	 * Creates an unbound socket.
	 * @param ipv6 Whether the socket is for IPv6 addresses; the address given to bind decides it
	 * here.
	 */
	public UdpSocket(boolean ipv6)
	{
	}

	/**
	 * Binds the socket to a local address and starts reading.
	 * @param ipAddress Local IP address.
	 * @param port Local port; 0 picks a free one.
	 * @param addressInUse Set to true when the port is taken.
	 * @return True if the socket is bound.
	 */
	public boolean bind(String ipAddress, int port, BooleanHolder addressInUse) throws IOException
	{
		// Cleared first, so the holder is false on every path except the in-use one, including
		// when an exception is thrown.
		addressInUse.setValue(false);
		DatagramSocket socket = new DatagramSocket(null);
		try
		{
			socket.bind(new InetSocketAddress(InetAddress.getByName(ipAddress), port));
		}
		catch (BindException ex)
		{
			socket.close();
			String message = ex.getMessage();
			// A taken port is recognised only by "in use" in the exception message. Any other bind
			// failure is rethrown after the socket is closed.
			if (message != null && message.contains("in use"))
			{
				addressInUse.setValue(true);
				return false;
			}
			throw ex;
		}
		_socket = socket;
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				readLoop();
			}
		});
		thread.setDaemon(true);
		thread.start();
		return true;
	}

	public String getLocalIPAddress()
	{
		return _socket.getLocalAddress().getHostAddress();
	}

	public int getLocalPort()
	{
		return _socket.getLocalPort();
	}

	public boolean getIsClosed()
	{
		return _closed;
	}

	/**
	 * Closes the socket; a pending receive ends with a failure.
	 */
	public void close()
	{
		// Setting the flag and closing the socket ends the reader loop: receive throws, the loop
		// breaks, and any pending receive gets its failure.
		_closed = true;
		if (_socket != null)
		{
			_socket.close();
		}
	}

	/**
	 * Sends a datagram at once.
	 * @return The number of bytes sent.
	 */
	public int send(byte[] buffer, String ipAddress, int port) throws IOException
	{
		_socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(ipAddress), port));
		return buffer.length;
	}

	/**
	 * Sends a datagram and raises the success or failure callback of the args.
	 */
	public void sendAsync(UdpSendArgs args)
	{
		try
		{
			send(args.getBuffer(), args.getIPAddress(), args.getPort());
		}
		catch (Exception ex)
		{
			UdpSendFailureArgs failureArgs = new UdpSendFailureArgs();
			failureArgs.setException(ex);
			failureArgs.setState(args.getState());
			failureArgs.setSocket(this);
			if (args.getOnFailure() != null)
			{
				args.getOnFailure().invoke(failureArgs);
			}
			return;
		}
		UdpSendSuccessArgs successArgs = new UdpSendSuccessArgs();
		successArgs.setState(args.getState());
		successArgs.setSocket(this);
		if (args.getOnSuccess() != null)
		{
			args.getOnSuccess().invoke(successArgs);
		}
	}

	/**
	 * Receives one datagram. When one is waiting (or the socket is closed) the receive completes
	 * at once: the result goes into the holders, no callback is raised and true is returned.
	 * Otherwise false is returned and the callbacks of the args (success or failure, then complete)
	 * deliver the next datagram.
	 * @param args The receive callbacks.
	 * @param successArgs Gets the UdpReceiveSuccessArgs of a receive that completed at once.
	 * @param failureArgs Gets the UdpReceiveFailureArgs of a receive that failed at once.
	 * @param completeArgs Gets the UdpReceiveCompleteArgs of a receive that completed at once.
	 * @return True if the receive completed at once.
	 */
	public boolean receiveAsync(UdpReceiveArgs args, Holder successArgs, Holder failureArgs, Holder completeArgs)
	{
		// Cleared first, so the caller sees null in every holder not filled below.
		successArgs.setValue(null);
		failureArgs.setValue(null);
		completeArgs.setValue(null);
		synchronized (_lock)
		{
			// Closed takes precedence: even with datagrams still queued, a receive on a closed
			// socket fails at once.
			if (_closed)
			{
				failureArgs.setValue(createFailureArgs(args));
			}
			else if (_queue.size() > 0)
			{
				successArgs.setValue(createSuccessArgs(args, _queue.removeFirst()));
			}
			else
			{
				// The reader takes _pendingReceive under this same lock, so a datagram arriving
				// now is either already queued before the check above or delivered to these args.
				// None is lost between the two.
				_pendingReceive = args;
				return false;
			}
		}
		completeArgs.setValue(new UdpReceiveCompleteArgs());
		return true;
	}

	private UdpReceiveSuccessArgs createSuccessArgs(UdpReceiveArgs args, DatagramPacket packet)
	{
		UdpReceiveSuccessArgs successArgs = new UdpReceiveSuccessArgs();
		successArgs.setState(args.getState());
		successArgs.setSocket(this);
		successArgs.setBuffer(packet.getData());
		successArgs.setRemoteIPAddress(packet.getAddress().getHostAddress());
		successArgs.setRemotePort(packet.getPort());
		// Called with _lock held, which guards this read and reset. Each drop is reported once:
		// for example, 3 drops and then a success give 3, and the next success gives 0 unless more
		// datagrams were dropped.
		successArgs.setDiscardedPacketCount(_discardedPacketCount);
		_discardedPacketCount = 0;
		return successArgs;
	}

	private UdpReceiveFailureArgs createFailureArgs(UdpReceiveArgs args)
	{
		UdpReceiveFailureArgs failureArgs = new UdpReceiveFailureArgs();
		failureArgs.setException(new IOException("Socket is closed."));
		failureArgs.setState(args.getState());
		failureArgs.setSocket(this);
		return failureArgs;
	}

	/**
	 * Reads datagrams until the socket closes, handing each to a pending receive or queueing it.
	 */
	private void readLoop()
	{
		// 65536 bytes exceeds the largest UDP payload, so no datagram is cut short. The one buffer
		// is reused for every read.
		byte[] buffer = new byte[65536];
		while (!_closed)
		{
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try
			{
				_socket.receive(packet);
			}
			catch (IOException ex)
			{
				break;
			}
			// Copies only the received length out of the shared buffer, so the next read cannot
			// overwrite a datagram that was queued or handed out.
			DatagramPacket received = new DatagramPacket(Arrays.copyOf(packet.getData(), packet.getLength()), packet.getLength(), packet.getAddress(), packet.getPort());
			UdpReceiveArgs args;
			UdpReceiveSuccessArgs successArgs = null;
			synchronized (_lock)
			{
				args = _pendingReceive;
				_pendingReceive = null;
				if (args != null)
				{
					successArgs = createSuccessArgs(args, received);
				}
				else if (_queue.size() < MAX_QUEUED_PACKETS)
				{
					_queue.addLast(received);
				}
				else
				{
					// With the queue at MAX_QUEUED_PACKETS, the newest datagram is dropped rather
					// than an older one.
					_discardedPacketCount++;
				}
			}
			// Raised outside the lock, so a callback can call receiveAsync and other threads are
			// not held up. The next datagram is not read until these callbacks return.
			if (args != null)
			{
				raise(args.getOnSuccess(), successArgs);
				raise(args.getOnComplete(), new UdpReceiveCompleteArgs());
			}
		}
		// A read error or a close from elsewhere ends the loop. Closing here marks the socket
		// closed, so later receiveAsync calls fail at once.
		close();
		UdpReceiveArgs args;
		synchronized (_lock)
		{
			// A receive still pending when reading stopped is failed here, so its caller hears
			// back.
			args = _pendingReceive;
			_pendingReceive = null;
		}
		if (args != null)
		{
			raise(args.getOnFailure(), createFailureArgs(args));
			raise(args.getOnComplete(), new UdpReceiveCompleteArgs());
		}
	}

	private static void raise(SingleAction callback, Object args)
	{
		if (callback != null)
		{
			callback.invoke(args);
		}
	}
}
