/*
 * Passes a ufrag string received through the untyped callback to the wrapped agent's
 * processPeerClose.
 */
package fm.icelink;

import fm.SingleAction;

class ICEAgentPeerCloseAction extends SingleAction {
    final ICEAgent owner;

	private final ICEAgent agent;

	ICEAgentPeerCloseAction(ICEAgent owner, ICEAgent agent) {
        this.owner = owner;
        this.agent = agent;
	}

	@Override
	public void invoke(Object arg) {
		// The cast to String is outside the try, so a non-string argument throws
		// ClassCastException to the caller.
		invoke((java.lang.String)arg);
	}

	public void invoke(java.lang.String ufrag) {
		try {
			this.agent.processPeerClose(ufrag);
		}
		catch (Exception ex) {
		}
	}
}
