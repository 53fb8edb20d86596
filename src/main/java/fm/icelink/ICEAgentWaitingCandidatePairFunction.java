/*
 * Exposes the agent's getWaitingCandidatePair as a no-argument function that returns a candidate
 * pair.
 */
package fm.icelink;

import fm.EmptyFunction;

class ICEAgentWaitingCandidatePairFunction extends EmptyFunction {
    final ICEAgent owner;

	private final ICEAgent agent;

	ICEAgentWaitingCandidatePairFunction(ICEAgent owner, ICEAgent agent) {
        this.owner = owner;
        this.agent = agent;
	}

	@Override
	public ICECandidatePair invoke() {
		// The result starts as null, so the function returns null whenever the agent throws.
		ICECandidatePair retVal = null;

		try {
			retVal = this.agent.getWaitingCandidatePair();
		}
		catch (Exception ex) {
		}

		return retVal;
	}
}
