/*
 * Forwards the untyped callback state unchanged to the wrapped agent's finalProcessing step.
 */
package fm.icelink;

import fm.SingleAction;

class ICEAgentFinalProcessingAction extends SingleAction {
    final ICEAgent owner;

	private final ICEAgent agent;

	ICEAgentFinalProcessingAction(ICEAgent owner, ICEAgent agent) {
        this.owner = owner;
        this.agent = agent;
	}

	@Override
	public void invoke(Object state) {
		try {
			// Exceptions thrown by finalProcessing are caught and discarded here, so the caller
			// sees none.
			this.agent.finalProcessing(state);
		}
		catch (Exception ex) {
		}
	}
}
