/*
 * Wraps either a ServerSocket or a Socket, and the constructor used decides which one is set. A
 * listener calls listen and then acceptAsync, whose success result carries a new TcpSocket for the
 * connection. Outgoing code wraps an unconnected Socket and calls connect or connectAsync. Sends
 * and receives then block on the socket streams. The async methods each start a daemon thread and
 * report only through callbacks.
 */
package fm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A TCP socket: either listening (accepts connections) or a connection.
 */
public class TcpSocket
{
	private ServerSocket _serverSocket;
	private Socket _socket;
	private volatile boolean _closed;

	/**
	 * Wraps a listening socket.
	 */
	public TcpSocket(ServerSocket serverSocket)
	{
		_serverSocket = serverSocket;
	}

	/**
	 * Wraps a connection, or an unconnected socket for connectAsync.
	 */
	public TcpSocket(Socket socket)
	{
		_socket = socket;
	}

	/**
	 * Opens a listening socket on a local address and port.
	 * @return The socket, or null when the port is taken.
	 */
	public static TcpSocket listen(String ipAddress, int port)
	{
		try
		{
			// The backlog allows 50 pending connections. Any IOException yields null, not only a
			// taken port; that includes an address that fails to resolve, since
			// UnknownHostException is an IOException.
			return new TcpSocket(new ServerSocket(port, 50, InetAddress.getByName(ipAddress)));
		}
		catch (IOException ex)
		{
			return null;
		}
	}

	/**
	 * Connects an unconnected socket, waiting at most timeout milliseconds. Small writes go out at
	 * once (no Nagle delay).
	 */
	public void connect(String ipAddress, int port, int timeout) throws IOException
	{
		_socket.setTcpNoDelay(true);
		_socket.connect(new InetSocketAddress(ipAddress, port), timeout);
	}

	public String getRemoteIPAddress()
	{
		return _socket.getInetAddress().getHostAddress();
	}

	public int getRemotePort()
	{
		return _socket.getPort();
	}

	/**
	 * Writes the bytes to the connection; concurrent sends do not interleave.
	 */
	public void send(byte[] buffer) throws IOException
	{
		OutputStream stream = _socket.getOutputStream();
		synchronized (stream)
		{
			stream.write(buffer);
			stream.flush();
		}
	}

	/**
	 * Reads exactly count bytes from the connection into the buffer at offset, blocking until
	 * they have arrived.
	 * @return False when the connection ended first.
	 */
	public boolean receive(byte[] buffer, int offset, int count) throws IOException
	{
		InputStream stream = _socket.getInputStream();
		// A single read may return fewer bytes than asked for, so the loop advances offset and
		// shrinks count. For example, count 10 with reads of 6 and 4 ends after two passes. A
		// count of 0 returns true without reading.
		while (count > 0)
		{
			int read = stream.read(buffer, offset, count);
			if (read < 0)
			{
				return false;
			}
			offset += read;
			count -= read;
		}
		return true;
	}

	public String getLocalIPAddress()
	{
		return _serverSocket != null ? _serverSocket.getInetAddress().getHostAddress() : _socket.getLocalAddress().getHostAddress();
	}

	public int getLocalPort()
	{
		return _serverSocket != null ? _serverSocket.getLocalPort() : _socket.getLocalPort();
	}

	public boolean getIsClosed()
	{
		return _closed;
	}

	public void close()
	{
		_closed = true;
		try
		{
			if (_serverSocket != null)
			{
				_serverSocket.close();
			}
			else
			{
				_socket.close();
			}
		}
		catch (IOException ex)
		{
		}
	}

	/**
	 * Accepts one connection on a background thread, then raises success or failure and complete.
	 * Small writes on the connection go out at once (no Nagle delay).
	 */
	public void acceptAsync(final TcpAcceptArgs args)
	{
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					// The success args are built before accept blocks. Any exception from accept,
					// from setTcpNoDelay or from the success callback itself lands in the catch
					// and raises failure.
					TcpAcceptSuccessArgs successArgs = new TcpAcceptSuccessArgs();
					Socket socket = _serverSocket.accept();
					socket.setTcpNoDelay(true);
					successArgs.setAcceptSocket(new TcpSocket(socket));
					raise(args.getOnSuccess(), successArgs);
				}
				catch (Exception ex)
				{
					TcpAcceptFailureArgs failureArgs = new TcpAcceptFailureArgs();
					failureArgs.setException(ex);
					raise(args.getOnFailure(), failureArgs);
				}
				// Reached after either branch, so complete follows success or failure on the same
				// thread.
				raise(args.getOnComplete(), new TcpAcceptCompleteArgs());
			}
		});
		// A daemon thread does not keep the JVM alive while the accept is still waiting.
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Connects on a background thread, then raises the complete callback of the args.
	 */
	public void connectAsync(final TcpConnectArgs args)
	{
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					// Unlike connect, this sets no timeout and no TCP_NODELAY, and a failure is
					// stored in the args instead of being thrown.
					_socket.connect(new InetSocketAddress(args.getIPAddress(), args.getPort()));
				}
				catch (Exception ex)
				{
					args.setException(ex);
				}
				raise(args.getOnComplete(), args);
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Null callbacks are skipped, so callers set only the ones they need.
	 */
	private static void raise(SingleAction callback, Object args)
	{
		if (callback != null)
		{
			callback.invoke(args);
		}
	}
}
