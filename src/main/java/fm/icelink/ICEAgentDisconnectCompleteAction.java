/*
 * Forwards the untyped callback state unchanged to the wrapped agent's disconnectComplete.
 */
package fm.icelink;

import fm.SingleAction;

class ICEAgentDisconnectCompleteAction extends SingleAction {
    final ICEAgent owner;

	private final ICEAgent agent;

	ICEAgentDisconnectCompleteAction(ICEAgent owner, ICEAgent agent) {
        this.owner = owner;
        this.agent = agent;
	}

	@Override
	public void invoke(Object state) {
		try {
			// No cast is made, so the state object is passed as is; exceptions from the agent are
			// swallowed.
			this.agent.disconnectComplete(state);
		}
		catch (Exception ex) {
		}
	}
}
