/*
 * Wraps an agent so disconnect-complete arguments arriving through the untyped callback are passed
 * to raiseDeadStreamComplete.
 */
package fm.icelink;

import fm.SingleAction;

class ICEAgentDeadStreamCompleteAction extends SingleAction {
    final ICEAgent owner;

	private final ICEAgent agent;

	ICEAgentDeadStreamCompleteAction(ICEAgent owner, ICEAgent agent) {
        this.owner = owner;
        this.agent = agent;
	}

	@Override
	public void invoke(Object obj) {
		invoke((ICEDisconnectCompleteArgs)obj);
	}

	public void invoke(ICEDisconnectCompleteArgs args) {
		try {
			// An Exception from the agent is caught and dropped here, so it does not reach whoever
			// invoked the callback.
			this.agent.raiseDeadStreamComplete(args);
		}
		catch (Exception ex) {
		}
	}
}
