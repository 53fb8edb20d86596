/*
 * Adapts the untyped callback so disconnect-complete arguments reach the wrapped agent's
 * processPeerCloseArgsComplete.
 */
package fm.icelink;

import fm.SingleAction;

class ICEAgentPeerCloseArgsCompleteAction extends SingleAction {
    final ICEAgent owner;

	private final ICEAgent agent;

	ICEAgentPeerCloseArgsCompleteAction(ICEAgent owner, ICEAgent agent) {
        this.owner = owner;
        this.agent = agent;
	}

	@Override
	public void invoke(Object obj) {
		invoke((ICEDisconnectCompleteArgs)obj);
	}

	public void invoke(ICEDisconnectCompleteArgs args) {
		try {
			// Exceptions from the agent are caught and discarded, so failures in completion
			// handling stay inside this wrapper.
			this.agent.processPeerCloseArgsComplete(args);
		}
		catch (Exception ex) {
		}
	}
}
