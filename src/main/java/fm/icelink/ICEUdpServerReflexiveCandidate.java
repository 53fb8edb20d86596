/*
 * Describes a UDP candidate whose address came from a server binding made on a host candidate. It
 * keeps that host candidate and the reporting server's address, and routes message brokering
 * through the host candidate instead of holding a broker of its own.
 */
package fm.icelink;

/**
 * A server-reflexive candidate: the public address a STUN server saw for a host candidate. It
 * sends through its host candidate's socket.
 */
class ICEUdpServerReflexiveCandidate extends ICEUdpCandidate
{
	private ICEUdpHostCandidate _baseCandidate;
	private TransportAddress _serverAddress;

	/**
	 * @param baseCandidate The host candidate the binding was made from.
	 * @param serverAddress The STUN server that reported the address.
	 */
	public ICEUdpServerReflexiveCandidate(String ipAddress, int port, int componentId, String sdpMediaType, int mediaStreamIndex, ICEUdpHostCandidate baseCandidate, TransportAddress serverAddress)
	{
		super(ipAddress, port, componentId, sdpMediaType, mediaStreamIndex);
		_baseCandidate = baseCandidate;
		_serverAddress = serverAddress;
		// Called last, once the base candidate and the server address are stored.
		updateFromBaseCandidate(baseCandidate);
	}

	@Override
	public ICEMessageBroker getMessageBroker()
	{
		return _baseCandidate.getMessageBroker();
	}

	@Override
	public TransportAddress getServerAddress()
	{
		return _serverAddress;
	}
}
