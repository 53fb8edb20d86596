package fm;

import java.io.IOException;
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
	 */
	public void acceptAsync(final TcpAcceptArgs args)
	{
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					TcpAcceptSuccessArgs successArgs = new TcpAcceptSuccessArgs();
					successArgs.setAcceptSocket(new TcpSocket(_serverSocket.accept()));
					raise(args.getOnSuccess(), successArgs);
				}
				catch (Exception ex)
				{
					TcpAcceptFailureArgs failureArgs = new TcpAcceptFailureArgs();
					failureArgs.setException(ex);
					raise(args.getOnFailure(), failureArgs);
				}
				raise(args.getOnComplete(), new TcpAcceptCompleteArgs());
			}
		});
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

	private static void raise(SingleAction callback, Object args)
	{
		if (callback != null)
		{
			callback.invoke(args);
		}
	}
}
