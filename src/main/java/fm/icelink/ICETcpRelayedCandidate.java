package fm.icelink;

import fm.SingleAction;

/**
 * A relayed candidate allocated over a TCP connection to the TURN server (RFC 5766, section 2.1).
 * Its base is an active TCP host candidate, whose connection to the server carries the
 * allocation's requests and the Send and Data indications; the relayed address itself is UDP, so
 * the candidate is described and paired as a UDP relayed candidate. Permissions, refreshes and
 * deallocation follow the UDP relayed candidate.
 */
class ICETcpRelayedCandidate extends ICEUdpRelayedCandidate
{
	public ICETcpRelayedCandidate(String ipAddress, int port, int componentId, String sdpMediaType, int mediaStreamIndex, ICEUdpHostCandidate baseCandidate, TransportAddress mappedAddress, TransportAddress serverAddress, int lifetime, byte[] key, String username, String realm, String nonce)
	{
		super(ipAddress, port, componentId, sdpMediaType, mediaStreamIndex, baseCandidate, mappedAddress, serverAddress, lifetime, key, username, realm, nonce);
	}

	@Override
	SingleAction createPermissionSuccessCallback()
	{
		return new ICETcpRelayedCandidate$1(this, this);
	}

	@Override
	SingleAction createPermissionFailureCallback()
	{
		return new ICETcpRelayedCandidate$2(this, this);
	}

	@Override
	SingleAction deallocateSuccessCallback()
	{
		return new ICETcpRelayedCandidate$3(this, this);
	}

	@Override
	SingleAction deallocateFailureCallback()
	{
		return new ICETcpRelayedCandidate$4(this, this);
	}

	@Override
	SingleAction refreshSuccessCallback()
	{
		return new ICETcpRelayedCandidate$5(this, this);
	}

	@Override
	SingleAction refreshFailureCallback()
	{
		return new ICETcpRelayedCandidate$6(this, this);
	}
}
