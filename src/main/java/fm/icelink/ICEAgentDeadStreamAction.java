/*
 * Wraps an agent so a media stream passed through the untyped callback reaches processDeadStream.
 */
package fm.icelink;

import fm.SingleAction;

class ICEAgentDeadStreamAction extends SingleAction {
    final ICEAgent owner;

	private final ICEAgent agent;

	ICEAgentDeadStreamAction(ICEAgent owner, ICEAgent agent) {
        this.owner = owner;
        this.agent = agent;
	}

	@Override
	public void invoke(Object obj) {
		// The cast runs outside the try, so a non-stream argument throws ClassCastException to the
		// caller.
		invoke((ICEMediaStream)obj);
	}

	public void invoke(ICEMediaStream mediaStream) {
		try {
			this.agent.processDeadStream(mediaStream);
		}
		catch (Exception ex) {
		}
	}
}
