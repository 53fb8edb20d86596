/*
 * Forwards the untyped callback argument, without casting, to the wrapped agent's
 * gatherCandidatesEarlyTimeout.
 */
package fm.icelink;

import fm.SingleAction;

class ICEAgentGatherCandidatesEarlyTimeoutAction extends SingleAction {
    final ICEAgent owner;

	private final ICEAgent agent;

	ICEAgentGatherCandidatesEarlyTimeoutAction(ICEAgent owner, ICEAgent agent) {
        this.owner = owner;
        this.agent = agent;
	}

	@Override
	public void invoke(Object obj) {
		try {
			// An Exception from the timeout handling is caught and ignored, so it does not
			// propagate to the invoker.
			this.agent.gatherCandidatesEarlyTimeout(obj);
		}
		catch (Exception ex) {
		}
	}
}
