/*
 * Runs ServerCheck against a local CoturnServer that is started once for the whole class. The
 * tests cover a plain STUN check, a TURN check with right and wrong credentials, and a server that
 * never answers. check routes success and failure into one queue and requires that each check
 * report exactly one result.
 */
package fm.icelink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import fm.SingleAction;

public class ServerCheckTest
{
	/**
	 * Shared by all tests; startServer starts it before the first test and stopServer stops it
	 * after the last.
	 */
	private static CoturnServer _server;

	@BeforeClass
	public static void startServer() throws Exception
	{
		_server = CoturnServer.start();
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		_server.stop();
	}

	/**
	 * Runs a check and returns its first result (CheckServerSuccessArgs or CheckServerFailureArgs).
	 */
	private static Object check(CheckServerArgs args) throws Exception
	{
		final BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(10);
		// The same action takes both success and failure, so the queue holds results of either
		// kind in arrival order.
		SingleAction<Object> record = new SingleAction<Object>()
		{
			public void invoke(Object result)
			{
				results.add(result);
			}
		};
		args.setOnSuccess(record);
		args.setOnFailure(record);
		new ServerCheck(args).check();
		// Waits 2 s beyond the check's own timeout; with a 1500 ms timeout that is 3500 ms. A null
		// returned from here makes the caller's instanceof assertions fail.
		Object result = results.poll(args.getTimeout() + 2000, TimeUnit.MILLISECONDS);
		// Exactly one result per check.
		assertEquals(null, results.poll(500, TimeUnit.MILLISECONDS));
		return result;
	}

	@Test
	public void stunCheckReportsTheMappedAddress() throws Exception
	{
		Object result = check(new CheckServerArgs("127.0.0.1", _server.getPort()));

		assertTrue(String.valueOf(result), result instanceof CheckServerSuccessArgs);
		CheckServerSuccessArgs success = (CheckServerSuccessArgs)result;
		// The server sees one of this machine's addresses (127.0.0.1 on a loopback-only machine).
		assertTrue(success.getPublicIPAddress(), Arrays.asList(LocalNetwork.getIPAddresses(false)).contains(success.getPublicIPAddress()));
		assertTrue(success.getPublicPort() > 0);
	}

	@Test
	public void turnCheckAnswersTheChallengeAndSucceeds() throws Exception
	{
		CheckServerArgs args = new CheckServerArgs("127.0.0.1", _server.getPort());
		args.setRelayUsername(CoturnServer.getUsername());
		args.setRelayPassword(CoturnServer.getPassword());
		args.setRelayRealm(CoturnServer.getRealm());

		Object result = check(args);

		assertTrue(String.valueOf(result), result instanceof CheckServerSuccessArgs);
	}

	@Test
	public void turnCheckWithAWrongPasswordFailsBeforeTheTimeout() throws Exception
	{
		CheckServerArgs args = new CheckServerArgs("127.0.0.1", _server.getPort());
		args.setRelayUsername(CoturnServer.getUsername());
		args.setRelayPassword("wrong");
		args.setRelayRealm(CoturnServer.getRealm());
		args.setTimeout(4000);
		long start = System.currentTimeMillis();

		Object result = check(args);

		assertTrue(String.valueOf(result), result instanceof CheckServerFailureArgs);
		// The failure must come before the 4000 ms timeout could fire, so it has to come from the
		// server's reply.
		assertTrue(System.currentTimeMillis() - start < 4000);
	}

	@Test
	public void checkOfAServerThatDoesNotAnswerFailsAtTheTimeout() throws Exception
	{
		// Bound but never read, so requests sent to it get no reply and the check runs into its
		// 1500 ms timeout.
		java.net.DatagramSocket silent = new java.net.DatagramSocket(0, java.net.InetAddress.getByName("127.0.0.1"));
		CheckServerArgs args = new CheckServerArgs("127.0.0.1", silent.getLocalPort());
		args.setTimeout(1500);

		Object result = check(args);
		// Closed only after check returns, so the port stays bound while the check waits.
		silent.close();

		assertTrue(String.valueOf(result), result instanceof CheckServerFailureArgs);
	}
}
