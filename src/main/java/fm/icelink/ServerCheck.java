/*
 * Checks whether a STUN or TURN server answers, once from each local IP address. One UDP socket is
 * bound per address on a random free port, and each sends a STUN binding request. When both a
 * relay username and password are set, each sends a TURN allocate request instead. Each socket's
 * exchange runs through a callback chain: sendAsync, then checkSendSuccess, then receiveAsync,
 * then checkReceiveSuccess or checkReceiveFailure. A per-socket timeout timer travels through the
 * chain as state. Every outcome passes through shouldRaise, which counts sockets down under one
 * lock. As a result, the first success is reported once, or a single failure is reported after
 * every socket has ended.
 */
package fm.icelink;

import fm.ArrayExtensions;
import fm.ArrayListExtensions;
import fm.BooleanHolder;
import fm.Holder;
import fm.IntegerExtensions;
import fm.Log;
import fm.Randomizer;
import fm.SingleAction;
import fm.TimeoutTimer;
import fm.UdpReceiveArgs;
import fm.UdpReceiveCompleteArgs;
import fm.UdpReceiveFailureArgs;
import fm.UdpReceiveSuccessArgs;
import fm.UdpSendArgs;
import fm.UdpSendFailureArgs;
import fm.UdpSendSuccessArgs;
import fm.UdpSocket;

import java.util.ArrayList;

public class ServerCheck
{

	/**
	 * Settings and result callbacks for the check; the constructor sets it and rejects null.
	 */
	private CheckServerArgs _checkArgs = null;
	/**
	 * Number of sockets whose check has not yet ended; each call to shouldRaise takes one off.
	 */
	private int _checkCount = 0;
	/**
	 * Guards _checkCount, _checkSuccess and both socket lists, which callbacks on different
	 * sockets touch concurrently.
	 */
	private Object _checkCountLock = new Object();
	/**
	 * Becomes true once a success is reported, after which no other outcome is raised.
	 */
	private boolean _checkSuccess = false;
	/**
	 * Every socket bound by getSocket, including ones bound for a 437 retry; they are all closed
	 * together when the count reaches zero.
	 */
	private ArrayList<UdpSocket> _sockets = new ArrayList<UdpSocket>();
	/**
	 * Sockets that have already sent an allocate carrying a nonce and message integrity.
	 */
	private ArrayList<UdpSocket> _noncedSockets = new ArrayList<UdpSocket>();

	public void check()
	{
		try
		{
			String[] localIPAddresses = LocalNetwork.getIPAddresses(_checkArgs.getIpv6());
			// Failures before any request is sent go straight to the outer catch and raiseFailure,
			// bypassing shouldRaise.
			if (ArrayExtensions.getLength(localIPAddresses) == 0) { throw new Exception("Could not retrieve local device IP addresses."); }

			final ArrayList<UdpSocket> localSockets = new ArrayList<UdpSocket>();

			for (String localIPAddress : localIPAddresses)
			{
				UdpSocket localSocket = getSocket(localIPAddress);
				if (localSocket != null) { localSockets.add(localSocket); }
			}

			if (ArrayListExtensions.getCount(localSockets) == 0) { throw new Exception("Could not bind any local sockets."); }
			// The count is fixed before the first send, so a callback that completes early cannot
			// bring it to zero while other sockets are still to be started.
			_checkCount = ArrayListExtensions.getCount(localSockets);

			for (final UdpSocket localSocket : localSockets)
			{
				// The timer's state is the socket, so the timeout callback can log which local
				// address timed out.
				final TimeoutTimer timeoutTimer = new TimeoutTimer(new SingleAction() { public void invoke(Object p0) { try { checkTimeoutCallback(p0); } catch (Exception ex) { /* Ignored. */ } } }, localSocket);
				timeoutTimer.start(_checkArgs.getTimeout());

				Log.debugFormat("Sending request to {0}:{1} from {2}:{3}...", new String[] { _checkArgs.getServerIPAddress(), IntegerExtensions.toString(_checkArgs.getServerPort()), localSocket.getLocalIPAddress(), IntegerExtensions.toString(localSocket.getLocalPort()) });

				try
				{
					// The first allocate carries no nonce, so it has no message integrity and is
					// expected to draw a 401 that supplies one.
					if (_checkArgs.getRelayUsername() != null && _checkArgs.getRelayPassword() != null)
					{
						String realm = _checkArgs.getRelayRealm();
						sendAllocateRequest(localSocket, null, realm, timeoutTimer);
					}
					else
					{
						final STUNBindingRequest bindRequest = new STUNBindingRequest();
						final UdpSendArgs udpSendArgs = new UdpSendArgs(bindRequest.getBytes(), _checkArgs.getServerIPAddress(), _checkArgs.getServerPort(), timeoutTimer);
						udpSendArgs.setOnFailure(new SingleAction<UdpSendFailureArgs>() { public void invoke(UdpSendFailureArgs p) { try { checkSendFailure(p); } catch (Exception ex) { /* Ignored. */ } } });
						udpSendArgs.setOnSuccess(new SingleAction<UdpSendSuccessArgs>() { public void invoke(UdpSendSuccessArgs p) { try { checkSendSuccess(p); } catch (Exception ex) { /* Ignored. */ } } });
						localSocket.sendAsync(udpSendArgs);
					}
				}
				catch (Exception ex)
				{
					// A send that throws at once counts as this socket's outcome, but only if
					// stopping the timer returns true; every outcome path uses this same guard.
					if (timeoutTimer.stop() && shouldRaise(false)) { raiseFailure(ex); }
				}
			}
		}
		catch (Exception ex)
		{
			raiseFailure(ex);
		}
	}

	final void checkReceiveFailure(UdpReceiveFailureArgs args)
	{
		// The state is the timer that was passed into UdpSendArgs and then carried into
		// UdpReceiveArgs by checkSendSuccess.
		final TimeoutTimer timeoutTimer = (TimeoutTimer)(TimeoutTimer)args.getState();
		final UdpSocket localSocket = args.getSocket();

		Log.debugFormat("Could not receive response from {0}:{1} via {2}:{3}. {4}", new String[] { _checkArgs.getServerIPAddress(), IntegerExtensions.toString(_checkArgs.getServerPort()), localSocket.getLocalIPAddress(), IntegerExtensions.toString(localSocket.getLocalPort()), args.getException().getMessage() });

		if (timeoutTimer.stop())
		{
			if (shouldRaise(false)) { raiseFailure(args.getException()); }
		}
	}

	final void checkReceiveSuccess(UdpReceiveSuccessArgs args)
	{
		final TimeoutTimer timeoutTimer = (TimeoutTimer)(TimeoutTimer)args.getState();
		final UdpSocket localSocket = args.getSocket();

		Log.debugFormat("Received response from {0}:{1} via {2}:{3}.", new String[] { args.getRemoteIPAddress(), IntegerExtensions.toString(args.getRemotePort()), localSocket.getLocalIPAddress(), IntegerExtensions.toString(localSocket.getLocalPort()) });

		try
		{
			// A null parse result is thrown, so it ends up in the catch below as this socket's
			// failure.
			STUNMessage bindResponse = STUNMessage.parseBytes(args.getBuffer());
			if (bindResponse == null) { throw new Exception("Could not parse server response."); }

			STUNErrorCodeAttribute errorCode = bindResponse.getErrorCode();

			// A 401 carries the nonce and realm needed for long-term credentials. The allocate is
			// resent on the same socket and reuses the running timer, so the overall timeout still
			// covers the whole exchange. A 401 to an allocate that already had a nonce means the
			// credentials were refused.
			if (errorCode != null && _checkArgs.getRelayUsername() != null && _checkArgs.getRelayPassword() != null && errorCode.getCode() == 401)
			{
				synchronized (_checkCountLock)
				{
					// Read under the lock because sendAllocateRequest adds to this list from other
					// sockets' callbacks.
					if (_noncedSockets.contains(localSocket)) { throw new Exception("Server refused the relay credentials."); }
				}
				STUNNonceAttribute nonceAttr = bindResponse.getNonce();
				if (nonceAttr == null) { throw new Exception("Server response did not contain nonce."); }
				STUNRealmAttribute realmAttr = bindResponse.getRealm();
				if (realmAttr == null) { throw new Exception("Server response did not contain realm."); }

				// No outcome is counted here; this socket's share of _checkCount stays open until
				// the resent allocate gets its own reply or the timer fires.
				sendAllocateRequest(localSocket, nonceAttr.getValue(), realmAttr.getValue(), timeoutTimer);

			}
			else if (errorCode != null && _checkArgs.getRelayUsername() != null && _checkArgs.getRelayPassword() != null && errorCode.getCode() == 437)
			{
				// A 437 restarts the allocate from a newly bound socket on the same local address,
				// without a nonce. The new socket joins _sockets, but _checkCount is not changed.
				sendAllocateRequest(getSocket(localSocket.getLocalIPAddress()), null, _checkArgs.getRelayRealm(), timeoutTimer);

			}
			else
			{
				String publicIPAddress;
				int publicPort;

				// The XOR-mapped address is preferred; the plain mapped address is only a fallback
				// when it is absent.
				STUNXorMappedAddressAttribute mappedAddressAttr = bindResponse.getXorMappedAddress();
				if (mappedAddressAttr != null)
				{
					publicIPAddress = mappedAddressAttr.getIPAddress();
					publicPort = mappedAddressAttr.getPort();

				}
				else
				{
					STUNMappedAddressAttribute mappedAddressAttr2 = bindResponse.getMappedAddress();
					if (mappedAddressAttr2 == null) { throw new Exception("Server response did not contain public IP address."); }

					publicIPAddress = mappedAddressAttr2.getIPAddress();
					publicPort = mappedAddressAttr2.getPort();
				}

				if (timeoutTimer.stop())
				{
					// shouldRaise(true) returns true only for the first success, so later
					// successes from other addresses are counted but not reported.
					if (shouldRaise(true)) { raiseSuccess(publicIPAddress, publicPort); }
				}
			}
		}
		catch (Exception ex)
		{
			// Any parse error, missing attribute, refused credentials or failed resend ends this
			// socket's check as a failure.
			if (timeoutTimer.stop())
			{
				if (shouldRaise(false)) { raiseFailure(ex); }
			}
		}
	}

	final void checkSendFailure(UdpSendFailureArgs args)
	{
		final TimeoutTimer timeoutTimer = (TimeoutTimer)(TimeoutTimer)args.getState();
		final UdpSocket localSocket = args.getSocket();

		Log.debugFormat("Could not send request to {0}:{1} from {2}:{3}. {4}", new String[] { _checkArgs.getServerIPAddress(), IntegerExtensions.toString(_checkArgs.getServerPort()), localSocket.getLocalIPAddress(), IntegerExtensions.toString(localSocket.getLocalPort()), args.getException().getMessage() });

		if (timeoutTimer.stop())
		{
			if (shouldRaise(false)) { raiseFailure(args.getException()); }
		}
	}

	/**
	 * Begins waiting for the reply on the same socket that sent, passing the send's state (the
	 * timer) into the receive.
	 */
	final void checkSendSuccess(UdpSendSuccessArgs args)
	{
		final UdpSocket localSocket = args.getSocket();

		Log.debugFormat("Sent request to {0}:{1} from {2}:{3}.", new String[] { _checkArgs.getServerIPAddress(), IntegerExtensions.toString(_checkArgs.getServerPort()), localSocket.getLocalIPAddress(), IntegerExtensions.toString(localSocket.getLocalPort()) });

		Log.debugFormat("Receiving response from {0}:{1} via {2}:{3}...", new String[] { _checkArgs.getServerIPAddress(), IntegerExtensions.toString(_checkArgs.getServerPort()), localSocket.getLocalIPAddress(), IntegerExtensions.toString(localSocket.getLocalPort()) });

		final UdpReceiveArgs udpReceiveArgs = new UdpReceiveArgs(args.getState());
		udpReceiveArgs.setOnFailure(new SingleAction<UdpReceiveFailureArgs>() { public void invoke(UdpReceiveFailureArgs p) { try { checkReceiveFailure(p); } catch (Exception ex) { /* Ignored. */ } } });
		udpReceiveArgs.setOnSuccess(new SingleAction<UdpReceiveSuccessArgs>() { public void invoke(UdpReceiveSuccessArgs p) { try { checkReceiveSuccess(p); } catch (Exception ex) { /* Ignored. */ } } });
		final Holder<UdpReceiveSuccessArgs> successArgsHolder = new Holder<UdpReceiveSuccessArgs>(null);
		final Holder<UdpReceiveFailureArgs> failureArgsHolder = new Holder<UdpReceiveFailureArgs>(null);
		final Holder<UdpReceiveCompleteArgs> completeArgsHolder = new Holder<UdpReceiveCompleteArgs>(null);
		// When receiveAsync returns true, this method dispatches the result from the holders
		// itself. It calls checkReceiveFailure if failure args were filled in, and
		// checkReceiveSuccess otherwise.
		final boolean success = args.getSocket().receiveAsync(udpReceiveArgs, successArgsHolder, failureArgsHolder, completeArgsHolder);

		UdpReceiveSuccessArgs successArgs = successArgsHolder.getValue();
		UdpReceiveFailureArgs failureArgs = failureArgsHolder.getValue();
		UdpReceiveCompleteArgs completeArgs = completeArgsHolder.getValue();

		if (success)
		{
			if (failureArgs != null)
			{
				checkReceiveFailure(failureArgs);
			}
			else
			{
				checkReceiveSuccess(successArgs);
			}
		}
	}

	/**
	 * Unlike the other outcome paths, this does not stop the timer; it counts the socket as failed
	 * directly.
	 */
	final void checkTimeoutCallback(Object state)
	{
		final UdpSocket localSocket = (UdpSocket)(UdpSocket)state;

		Log.debugFormat("Check to {0}:{1} from {2}:{3} timed out.", new String[] { _checkArgs.getServerIPAddress(), IntegerExtensions.toString(_checkArgs.getServerPort()), localSocket.getLocalIPAddress(), IntegerExtensions.toString(localSocket.getLocalPort()) });

		if (shouldRaise(false)) { raiseFailure(new Exception("Check timed out.")); }
	}

	/**
	 * Tries each port from 1024 to 65535 once. It starts at a random port and wraps around; for
	 * example, a start of 50000 tries 50000 to 65535, then 1024 to 49999. A bind that throws, or
	 * leaves the holder true, moves on to the next port. If no port binds, the socket is closed
	 * and null is returned.
	 */
	private UdpSocket getSocket(String ipAddress)
	{
		UdpSocket localSocket = new UdpSocket(_checkArgs.getIpv6());
		int startPort = new Randomizer().next(1024, 65536);
		// Try ports from a random start upward, then wrap around to the lower range.
		for (int i = startPort; i < 65536; i++) { try { BooleanHolder holder = new BooleanHolder(false); localSocket.bind(ipAddress, i, holder); if (!holder.getValue()) { synchronized (_checkCountLock) { _sockets.add(localSocket); } return localSocket; } } catch (Exception e) { /* Ignored. */ } }
		for (int i = 1024; i < startPort; i++) { try { BooleanHolder holder = new BooleanHolder(false); localSocket.bind(ipAddress, i, holder); if (!holder.getValue()) { synchronized (_checkCountLock) { _sockets.add(localSocket); } return localSocket; } } catch (Exception e) { /* Ignored. */ } }
		localSocket.close();
		return null;
	}

	/**
	 * Copies the check settings into the failure event, so the caller sees which server and
	 * credentials failed.
	 */
	private void raiseFailure(Exception ex)
	{
		final SingleAction onFailure = _checkArgs.getOnFailure();
		if (onFailure != null)
		{
			final CheckServerFailureArgs eventArgs = new CheckServerFailureArgs();
			eventArgs.setServerIPAddress(_checkArgs.getServerIPAddress());
			eventArgs.setServerPort(_checkArgs.getServerPort());
			eventArgs.setRelayUsername(_checkArgs.getRelayUsername());
			eventArgs.setRelayPassword(_checkArgs.getRelayPassword());
			eventArgs.setRelayRealm(_checkArgs.getRelayRealm());
			eventArgs.setTimeout(_checkArgs.getTimeout());
			eventArgs.setDynamicProperties(_checkArgs.getDynamicProperties());
			eventArgs.setException(ex);

			onFailure.invoke(eventArgs);
		}
	}

	/**
	 * Same as raiseFailure, with the public address and port the server reported added.
	 */
	private void raiseSuccess(String publicIPAddress, int publicPort)
	{
		final SingleAction onSuccess = _checkArgs.getOnSuccess();
		if (onSuccess != null)
		{
			final CheckServerSuccessArgs eventArgs = new CheckServerSuccessArgs();
			eventArgs.setServerIPAddress(_checkArgs.getServerIPAddress());
			eventArgs.setServerPort(_checkArgs.getServerPort());
			eventArgs.setRelayUsername(_checkArgs.getRelayUsername());
			eventArgs.setRelayPassword(_checkArgs.getRelayPassword());
			eventArgs.setRelayRealm(_checkArgs.getRelayRealm());
			eventArgs.setTimeout(_checkArgs.getTimeout());
			eventArgs.setDynamicProperties(_checkArgs.getDynamicProperties());
			eventArgs.setPublicIPAddress(publicIPAddress);
			eventArgs.setPublicPort(publicPort);

			onSuccess.invoke(eventArgs);
		}
	}

	/**
	 * Each call ends one socket's check. For example, with three sockets: a failure leaves 2 and
	 * returns false; a success leaves 1 and returns true; a last failure leaves 0, closes all
	 * sockets and returns false, since a success was already reported. If all three fail, only the
	 * third call returns true.
	 */
	private boolean shouldRaise(boolean success)
	{
		synchronized (_checkCountLock)
		{
			_checkCount--;
			// The last socket's check has ended, so every socket of this check is closed. That
			// also ends any request still going back and forth on one of them.
			if (_checkCount <= 0)
			{
				for (UdpSocket socket : _sockets) { socket.close(); }
			}
			if (!_checkSuccess)
			{
				if (success)
				{
					_checkSuccess = true;
					return true;
				}
				else if (_checkCount <= 0)
				{
					return true; // We ran out of checks w/o a success so report a failure.
				}
			}
		}

		return false;
	}

	/**
	 * Long-term credentials are used only when both realm and nonce are non-empty. A realm alone
	 * adds only the realm attribute. With both present, the message integrity key is derived from
	 * the username, realm and password, and the socket is recorded in _noncedSockets.
	 */
	private void sendAllocateRequest(UdpSocket localSocket, String nonce, String realm, TimeoutTimer timeoutTimer) throws Exception
	{
		boolean useLongTermCredentials = false;

		STUNAllocateRequest allocateRequest = new STUNAllocateRequest();
		allocateRequest.setRequestedTransport(new STUNRequestedTransportAttribute(STUNRequestedTransportAttribute.getUdpProtocol()));
		allocateRequest.setEvenPort(new STUNEvenPortAttribute(false));
		allocateRequest.setUsername(new STUNUsernameAttribute(_checkArgs.getRelayUsername()));
		if (!fm.StringExtensions.isNullOrEmpty(realm)) { allocateRequest.setRealm(new STUNRealmAttribute(realm)); useLongTermCredentials = true; }
		if (!fm.StringExtensions.isNullOrEmpty(nonce)) { allocateRequest.setNonce(new STUNNonceAttribute(nonce)); } else { useLongTermCredentials = false; }
		if (useLongTermCredentials)
		{
			allocateRequest.setMessageIntegrity(new STUNMessageIntegrityAttribute(STUN.createLongTermKey(_checkArgs.getRelayUsername(), realm, _checkArgs.getRelayPassword())));
			synchronized (_checkCountLock) { _noncedSockets.add(localSocket); }
		}

		final UdpSendArgs udpSendArgs = new UdpSendArgs(allocateRequest.getBytes(), _checkArgs.getServerIPAddress(), _checkArgs.getServerPort(), timeoutTimer);
		udpSendArgs.setOnFailure(new SingleAction<UdpSendFailureArgs>() { public void invoke(UdpSendFailureArgs p) { try { checkSendFailure(p); } catch (Exception ex) { /* Ignored. */ } } });
		udpSendArgs.setOnSuccess(new SingleAction<UdpSendSuccessArgs>() { public void invoke(UdpSendSuccessArgs p) { try { checkSendSuccess(p); } catch (Exception ex) { /* Ignored. */ } } });
		localSocket.sendAsync(udpSendArgs);
	}

	/**
	 * The instance only keeps the arguments; nothing is sent until check is called.
	 */
	public ServerCheck(CheckServerArgs checkArgs) throws java.lang.Exception
	{
		if (checkArgs == null) { throw new Exception("checkArgs cannot be null."); }
		_checkArgs = checkArgs;
	}

}
