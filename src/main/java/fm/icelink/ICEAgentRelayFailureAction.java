/*
 * Passes a media stream received through the untyped callback to the wrapped agent's
 * processRelayFailure.
 */
package fm.icelink;

import fm.SingleAction;

class ICEAgentRelayFailureAction extends SingleAction {
    final ICEAgent owner;

	private final ICEAgent agent;

	ICEAgentRelayFailureAction(ICEAgent owner, ICEAgent agent) {
        this.owner = owner;
        this.agent = agent;
	}

	@Override
	public void invoke(Object obj) {
		// This cast sits outside the try, so a non-stream argument throws ClassCastException
		// upward.
		invoke((ICEMediaStream)obj);
	}

	public void invoke(ICEMediaStream mediaStream) {
		try {
			this.agent.processRelayFailure(mediaStream);
		}
		catch (Exception ex) {
		}
	}
}
