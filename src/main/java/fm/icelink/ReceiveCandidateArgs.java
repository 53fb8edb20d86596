/*
 * Carries a remote candidate together with the id of the peer that sent it, as a signal provider
 * passes it on; both values are fixed at construction and read-only afterwards.
 */
package fm.icelink;

import fm.Dynamic;

/**
 * Arguments of a candidate received by a signal provider.
 */
public class ReceiveCandidateArgs extends Dynamic
{
	private String _peerId;
	private Candidate _candidate;

	/**
	 * Creates the args for a candidate that the peer with the given id sent.
	 */
	public ReceiveCandidateArgs(String peerId, Candidate candidate)
	{
		_peerId = peerId;
		_candidate = candidate;
	}

	/**
	 * Gets the id of the peer that sent the candidate.
	 */
	public String getPeerId()
	{
		return _peerId;
	}

	/**
	 * Gets the remote candidate.
	 */
	public Candidate getCandidate()
	{
		return _candidate;
	}
}
