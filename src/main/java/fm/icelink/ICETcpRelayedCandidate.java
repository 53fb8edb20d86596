package fm.icelink;

/**
 * A relayed candidate allocated over TCP (RFC 6062). Permissions, refreshes and deallocation
 * follow the UDP relayed candidate. The tree holds no TCP message broker, so no agent gathers
 * TCP candidates yet.
 */
class ICETcpRelayedCandidate extends ICEUdpRelayedCandidate
{
	public ICETcpRelayedCandidate(String ipAddress, int port, int componentId, String sdpMediaType, int mediaStreamIndex, ICEUdpHostCandidate baseCandidate, TransportAddress mappedAddress, TransportAddress serverAddress, int lifetime, byte[] key, String username, String realm, String nonce)
	{
		super(ipAddress, port, componentId, sdpMediaType, mediaStreamIndex, baseCandidate, mappedAddress, serverAddress, lifetime, key, username, realm, nonce);
	}
}
