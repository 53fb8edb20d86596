/*
 * Carries a local candidate, the peer it is meant for and the conference to a signal provider. The
 * values are set once in the constructor and have no setters, so a provider only reads them.
 */
package fm.icelink;

import fm.Dynamic;

/**
 * Arguments to send a candidate through a signal provider.
 */
public class SendCandidateArgs extends Dynamic
{
	private Conference _conference;
	private String _peerId;
	private Candidate _candidate;

	/**
	 * Package-private, so only code in this package creates these arguments.
	 */
	SendCandidateArgs(Conference conference, String peerId, Candidate candidate)
	{
		_conference = conference;
		_peerId = peerId;
		_candidate = candidate;
	}

	/**
	 * Gets the conference whose link found the candidate.
	 */
	public Conference getConference()
	{
		return _conference;
	}

	/**
	 * Gets the id of the peer to send the candidate to.
	 */
	public String getPeerId()
	{
		return _peerId;
	}

	/**
	 * Gets the local candidate to send.
	 */
	public Candidate getCandidate()
	{
		return _candidate;
	}
}
