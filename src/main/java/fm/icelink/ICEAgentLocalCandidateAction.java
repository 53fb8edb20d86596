/*
 * Routes a candidate delivered through the untyped single-argument callback to the wrapped agent's
 * processLocalCandidate.
 */
package fm.icelink;

import fm.SingleAction;

class ICEAgentLocalCandidateAction extends SingleAction {
    final ICEAgent owner;

	private final ICEAgent agent;

	ICEAgentLocalCandidateAction(ICEAgent owner, ICEAgent agent) {
        this.owner = owner;
        this.agent = agent;
	}

	@Override
	public void invoke(Object obj) {
		// A non-ICECandidate argument fails this cast outside the try and propagates, while null
		// is forwarded.
		invoke((ICECandidate)obj);
	}

	public void invoke(ICECandidate candidate) {
		try {
			this.agent.processLocalCandidate(candidate);
		}
		catch (Exception ex) {
		}
	}
}
