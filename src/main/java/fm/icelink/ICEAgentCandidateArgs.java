/*
 * Carries one Candidate from the agent to handlers of its local-candidate event through a single
 * field with a getter and setter.
 */
package fm.icelink;

import fm.Dynamic;

/**
 * Arguments of the agent's local-candidate event.
 */
class ICEAgentCandidateArgs extends Dynamic
{
	private Candidate _candidate;

	/**
	 * Gets the candidate.
	 */
	Candidate getCandidate()
	{
		return _candidate;
	}

	/**
	 * Sets the candidate.
	 */
	void setCandidate(Candidate value)
	{
		_candidate = value;
	}
}
