/*
 * Adapts the two-argument untyped callback to the agent's gatheredCandidatesEarly, passing the
 * gathered candidate array and an SDP message.
 */
package fm.icelink;

import fm.DoubleAction;

class ICEAgentGatheredCandidatesEarlyAction extends DoubleAction {
    final ICEAgent owner;

	private final ICEAgent agent;

	ICEAgentGatheredCandidatesEarlyAction(ICEAgent owner, ICEAgent agent) {
        this.owner = owner;
        this.agent = agent;
	}

	@Override
	public void invoke(Object arg1, Object arg2) {
		// Both casts happen before the try, so wrongly typed arguments throw ClassCastException,
		// while nulls pass through.
		invoke((ICECandidate[])arg1, (SDPMessage)arg2);
	}

	public void invoke(ICECandidate[] candidates, SDPMessage sdpMessage) {
		try {
			this.agent.gatheredCandidatesEarly(candidates, sdpMessage);
		}
		catch (Exception ex) {
		}
	}
}
