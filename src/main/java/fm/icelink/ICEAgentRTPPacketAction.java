/*
 * Adapts a five-argument untyped callback to the agent's processRTPPacket, forwarding one packet
 * with its candidate, transport address, media format and stream.
 */
package fm.icelink;

import fm.Action5;

class ICEAgentRTPPacketAction extends Action5 {
    final ICEAgent owner;

	private final ICEAgent agent;

	ICEAgentRTPPacketAction(ICEAgent owner, ICEAgent agent) {
        this.owner = owner;
        this.agent = agent;
	}

	@Override
	public void invoke(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
		// The positional casts fix the order as packet, candidate, address, format and stream, and
		// a mismatch throws before the try.
		invoke((RTPPacket)arg1, (ICECandidate)arg2, (TransportAddress)arg3, (ICEMediaFormat)arg4, (ICEMediaStream)arg5);
	}

	public void invoke(RTPPacket packet, ICECandidate candidate, TransportAddress candidateTransportAddress, ICEMediaFormat mediaFormat, ICEMediaStream mediaStream) {
		try {
			this.agent.processRTPPacket(packet, candidate, candidateTransportAddress, mediaFormat, mediaStream);
		}
		catch (Exception ex) {
		}
	}
}
