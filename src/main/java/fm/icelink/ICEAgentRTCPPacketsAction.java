/*
 * Adapts a four-argument untyped callback to the agent's processRTCPPackets, forwarding packets,
 * candidate, transport address and media stream.
 */
package fm.icelink;

import fm.Action4;

class ICEAgentRTCPPacketsAction extends Action4 {
    final ICEAgent owner;

	private final ICEAgent agent;

	ICEAgentRTCPPacketsAction(ICEAgent owner, ICEAgent agent) {
        this.owner = owner;
        this.agent = agent;
	}

	@Override
	public void invoke(Object arg1, Object arg2, Object arg3, Object arg4) {
		// The casts require this exact order of packets, candidate, address and stream, and throw
		// ClassCastException outside the try otherwise.
		invoke((RTCPPacket[])arg1, (ICECandidate)arg2, (TransportAddress)arg3, (ICEMediaStream)arg4);
	}

	public void invoke(RTCPPacket[] packets, ICECandidate candidate, TransportAddress candidateTransportAddress, ICEMediaStream mediaStream) {
		try {
			this.agent.processRTCPPackets(packets, candidate, candidateTransportAddress, mediaStream);
		}
		catch (Exception ex) {
		}
	}
}
