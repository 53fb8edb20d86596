package fm.icelink;

/**
 * A TCP host candidate (RFC 6544). It handles STUN messages and data the way a UDP host candidate
 * does; its message broker delivers them without the datagram counters. The tree holds no TCP
 * message broker, so no agent gathers TCP candidates yet.
 */
class ICETcpHostCandidate extends ICEUdpHostCandidate
{
	public ICETcpHostCandidate(String ipAddress, int port, int componentId, String sdpMediaType, int mediaStreamIndex)
	{
		super(ipAddress, port, componentId, sdpMediaType, mediaStreamIndex);
	}

	void processData(byte[] data, TransportAddress remoteAddress, Boolean isData)
	{
		processData(data, remoteAddress, isData, 0);
	}

	void processSTUNRequest(STUNMessage request, TransportAddress remoteAddress, Boolean isData)
	{
		processSTUNRequest(request, remoteAddress, isData, 0);
	}

	void processSTUNResponse(STUNMessage response, TransportAddress remoteAddress, Boolean isData)
	{
		processSTUNResponse(response, remoteAddress, isData, 0);
	}
}
