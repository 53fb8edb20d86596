/*
 * Wraps an agent so disconnect-complete arguments from the untyped callback are handed to
 * raiseRelayFailureComplete.
 */
package fm.icelink;

import fm.SingleAction;

class ICEAgentRelayFailureCompleteAction extends SingleAction {
    final ICEAgent owner;

	private final ICEAgent agent;

	ICEAgentRelayFailureCompleteAction(ICEAgent owner, ICEAgent agent) {
        this.owner = owner;
        this.agent = agent;
	}

	@Override
	public void invoke(Object obj) {
		invoke((ICEDisconnectCompleteArgs)obj);
	}

	public void invoke(ICEDisconnectCompleteArgs args) {
		try {
			// Exceptions raised by the agent are caught and dropped, so the caller receives none
			// from here.
			this.agent.raiseRelayFailureComplete(args);
		}
		catch (Exception ex) {
		}
	}
}
