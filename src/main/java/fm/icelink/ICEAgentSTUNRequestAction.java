/*
 * Adapts a four-argument untyped callback to the agent's processSTUNRequest, forwarding the
 * request, the local candidate, the remote address and a use-candidate flag.
 */
package fm.icelink;

import fm.Action4;

class ICEAgentSTUNRequestAction extends Action4 {
    final ICEAgent owner;

	private final ICEAgent agent;

	ICEAgentSTUNRequestAction(ICEAgent owner, ICEAgent agent) {
        this.owner = owner;
        this.agent = agent;
	}

	@Override
	public void invoke(Object arg1, Object arg2, Object arg3, Object arg4) {
		// The flag is cast to a boxed Boolean, so a null flag passes through to the agent
		// unchanged.
		invoke((STUNMessage)arg1, (ICECandidate)arg2, (TransportAddress)arg3, (Boolean)arg4);
	}

	public void invoke(STUNMessage message, ICECandidate localCandidate, TransportAddress remoteTransportAddress, Boolean isUseCandidate) {
		try {
			this.agent.processSTUNRequest(message, localCandidate, remoteTransportAddress, isUseCandidate);
		}
		catch (Exception ex) {
		}
	}
}
