/*
 * Represents a learned candidate that owns no socket and sends through its base. Both its broker
 * and its TURN relay come from the base candidate, and both are null when there is no base.
 */
package fm.icelink;

/**
 * A peer-reflexive candidate: an address learned from a connectivity check, either the local
 * address a peer saw (local candidate) or the source of a peer's check (remote candidate).
 */
class ICEUdpPeerReflexiveCandidate extends ICEUdpCandidate
{
	private ICEUdpCandidate _baseCandidate;

	/**
	 * @param baseCandidate The local candidate the address was learned through (for a remote
	 * candidate, the related address from SDP, or null).
	 */
	public ICEUdpPeerReflexiveCandidate(String ipAddress, int port, int componentId, String sdpMediaType, int mediaStreamIndex, ICEUdpCandidate baseCandidate)
	{
		super(ipAddress, port, componentId, sdpMediaType, mediaStreamIndex);
		_baseCandidate = baseCandidate;
		updateFromBaseCandidate(baseCandidate);
	}

	@Override
	public ICEMessageBroker getMessageBroker()
	{
		return _baseCandidate == null ? null : _baseCandidate.getMessageBroker();
	}

	@Override
	public TransportAddress getTurnRelay()
	{
		// Through a relayed base, sends go via that base's TURN server. Through a host base, the
		// relay is null.
		return _baseCandidate == null ? null : _baseCandidate.getTurnRelay();
	}

	@Override
	public TransportAddress getServerAddress()
	{
		return null;
	}
}
