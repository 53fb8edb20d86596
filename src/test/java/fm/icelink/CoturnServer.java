/*
 * Starts a turnserver process on a UDP port picked by the OS and waits until it answers STUN, so
 * tests can use it as a STUN/TURN server on loopback. start() chooses the port, launches the
 * process with its output sent to a temp log file, then probes with an Allocate request. stop()
 * ends the process and deletes the log and the pid file, which start() named after the log.
 */
package fm.icelink;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Test helper: runs Debian's coturn (turnserver) on 127.0.0.1 on a free port, with the long-term
 * credentials getUsername()/getPassword() in realm getRealm(), relaying to loopback peers.
 * start() returns once the server answers an Allocate request (its 401 challenge); stop() ends it.
 */
public class CoturnServer
{
	private Process _process;
	private int _port;
	private File _log;

	public static CoturnServer start() throws Exception
	{
		CoturnServer server = new CoturnServer();
		// Binding port 0 lets the OS pick a free port; the socket is closed at once so turnserver
		// can bind that number.
		DatagramSocket portSocket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		server._port = portSocket.getLocalPort();
		portSocket.close();
		server._log = File.createTempFile("turnserver", ".log");
		ProcessBuilder builder = new ProcessBuilder("turnserver", "-n", "--listening-ip=127.0.0.1", "--relay-ip=127.0.0.1", "--listening-port=" + server._port,
			"--lt-cred-mech", "--user=" + getUsername() + ":" + getPassword(), "--realm=" + getRealm(), "--allow-loopback-peers",
			"--no-tls", "--no-dtls", "--no-cli", "--no-tcp-relay", "--pidfile=" + server._log.getPath() + ".pid", "--log-file=stdout", "--simple-log");
		builder.redirectErrorStream(true);
		builder.redirectOutput(server._log);
		server._process = builder.start();
		// Ask until the server answers (or give up after 10 s), each time from a new socket: a
		// socket that asked before the server was up can leave the server dropping the first
		// request of the next client.
		STUNAllocateRequest request = new STUNAllocateRequest();
		request.setRequestedTransport(new STUNRequestedTransportAttribute(STUNRequestedTransportAttribute.getUdpProtocol()));
		byte[] bytes = request.getBytes();
		// Fifty tries with a 200 ms receive timeout give the roughly 10 s limit; any reply at all
		// ends the wait.
		for (int i = 0; i < 50; i++)
		{
			DatagramSocket probe = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
			try
			{
				probe.setSoTimeout(200);
				probe.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName("127.0.0.1"), server._port));
				probe.receive(new DatagramPacket(new byte[1500], 1500));
				return server;
			}
			catch (java.net.SocketTimeoutException ex)
			{
			}
			finally
			{
				probe.close();
			}
		}
		server.stop();
		throw new Exception("turnserver did not start.");
	}

	public int getPort()
	{
		return _port;
	}

	public static String getUsername()
	{
		return "alice";
	}

	public static String getPassword()
	{
		return "secret";
	}

	public static String getRealm()
	{
		return "test.local";
	}

	public void stop() throws Exception
	{
		_process.destroy();
		// Waits for the process to exit before its pid and log files are deleted.
		_process.waitFor();
		new File(_log.getPath() + ".pid").delete();
		_log.delete();
	}
}
