/*
 * Holds one component's candidates and pairs them: every local candidate marked for pairing is
 * combined with every remote candidate that canPair accepts, and whichever of the two arrives
 * second forms the pair. Local candidates get callbacks that route check results back here, so
 * valid pairs collect in this component and the nominated one can be read back. setRole must run
 * before pairs form, because each new pair takes its priority and keep-alive interval from it. One
 * lock guards the lists, while the active pair is a plain field set from outside.
 */
package fm.icelink;

import fm.DoubleFunction;
import fm.EmptyAction;
import fm.SingleAction;
import fm.SingleFunction;

import java.util.ArrayList;

/**
 * One component of a media stream (1 = RTP, 2 = RTCP when RTP and RTCP are not multiplexed):
 * its local and remote candidates, the candidate pairs formed from them, the valid pairs that
 * checks produced and the active pair that media goes over once a pair is nominated.
 */
class ICEComponent
{
	private int _id;
	private int _mediaStreamIndex;
	private String _sdpMediaType;
	private ICEAgentRole _role;
	private int _keepAliveInterval;
	private ArrayList<ICECandidate> _localCandidates = new ArrayList<ICECandidate>();
	private ArrayList<ICECandidate> _remoteCandidates = new ArrayList<ICECandidate>();
	/**
	 * The subset of _localCandidates that addLocalCandidate was told to pair; candidates learned
	 * during checks stay local but never join it.
	 */
	private ArrayList<ICECandidate> _pairedLocalCandidates = new ArrayList<ICECandidate>();
	private ArrayList<ICECandidatePair> _pairs = new ArrayList<ICECandidatePair>();
	/**
	 * Pairs reported through a candidate's valid-pair callback, stored without duplicates;
	 * getNominatedPair searches only these.
	 */
	private ArrayList<ICECandidatePair> _validPairs = new ArrayList<ICECandidatePair>();
	private ICECandidatePair _activeCandidatePair;
	/**
	 * Guards the candidate and pair lists; callers only ever get array copies or single items,
	 * never the lists themselves.
	 */
	private Object _lock = new Object();

	/**
	 * @param id The component id (1 for RTP, 2 for RTCP).
	 * @param sdpMediaType The SDP media type of the stream ("audio", "video", ...).
	 * @param mediaStreamIndex The index of the stream.
	 */
	public ICEComponent(int id, String sdpMediaType, int mediaStreamIndex)
	{
		_id = id;
		_sdpMediaType = sdpMediaType;
		_mediaStreamIndex = mediaStreamIndex;
	}

	public int getId()
	{
		return _id;
	}

	public String getSdpMediaType()
	{
		return _sdpMediaType;
	}

	public int getMediaStreamIndex()
	{
		return _mediaStreamIndex;
	}

	/**
	 * Sets the agent role that pair priorities are computed for.
	 */
	void setRole(ICEAgentRole role, int keepAliveInterval)
	{
		_role = role;
		_keepAliveInterval = keepAliveInterval;
	}

	/**
	 * Gets the pair that media is sent over, once one is nominated.
	 */
	public ICECandidatePair getActiveCandidatePair()
	{
		return _activeCandidatePair;
	}

	void setActiveCandidatePair(ICECandidatePair value)
	{
		_activeCandidatePair = value;
	}

	/**
	 * Gets a copy of the local candidates.
	 */
	public ICECandidate[] getLocalCandidates()
	{
		synchronized (_lock)
		{
			return _localCandidates.toArray(new ICECandidate[0]);
		}
	}

	/**
	 * Adds a local candidate and gives it the callbacks that connectivity checks on it use.
	 * @param candidate The candidate.
	 * @param pair Whether it takes part in checks (host and relayed candidates whose type is not
	 * suppressed; a server-reflexive candidate is checked through its host candidate).
	 */
	public void addLocalCandidate(ICECandidate candidate, boolean pair)
	{
		// The callbacks are set before the candidate joins the lists, so no pair formed below
		// holds a candidate without them.
		candidate.setFindMatchingLocalCandidate(new DoubleFunction()
		{
			public Object invoke(Object ipAddress, Object port)
			{
				// Address lookups made by the candidate search all local candidates, learned ones
				// included.
				return findLocalCandidate(new TransportAddress((String)ipAddress, ((Integer)port).intValue()));
			}
		});
		candidate.setFindMatchingCandidatePair(new SingleFunction()
		{
			public Object invoke(Object pair)
			{
				return findValidPair((ICECandidatePair)pair);
			}
		});
		candidate.setOnValidPairFound(new SingleAction()
		{
			public void invoke(Object pair)
			{
				addValidPair((ICECandidatePair)pair);
			}
		});
		candidate.setOnNominatedPairFound(new EmptyAction());
		candidate.setOnLearnedCandidate(new SingleAction()
		{
			public void invoke(Object learned)
			{
				// A learned candidate is wired the same way but with pair false, so it forms no
				// pairs of its own.
				addLocalCandidate((ICECandidate)learned, false);
			}
		});
		synchronized (_lock)
		{
			_localCandidates.add(candidate);
			if (pair)
			{
				_pairedLocalCandidates.add(candidate);
				// Pairs the new local candidate with the remote candidates already known;
				// addRemoteCandidate covers those that arrive later.
				for (ICECandidate remoteCandidate : _remoteCandidates)
				{
					if (ICETcpHostCandidate.canPair(candidate, remoteCandidate))
					{
						addPair(candidate, remoteCandidate);
					}
				}
			}
		}
	}

	/**
	 * Adds a remote candidate and pairs it with the local candidates, unless one with the same
	 * address is known already.
	 * @return The known or added candidate.
	 */
	public ICECandidate addRemoteCandidate(ICECandidate candidate)
	{
		synchronized (_lock)
		{
			// A duplicate address returns the first candidate stored with it, so callers share one
			// object and no second set of pairs is made.
			ICECandidate known = findRemoteCandidate(candidate);
			if (known != null)
			{
				return known;
			}
			_remoteCandidates.add(candidate);
			// Only candidates marked for pairing are combined; for example, with two paired locals
			// that canPair both accepts, one new remote candidate adds two pairs.
			for (ICECandidate localCandidate : _pairedLocalCandidates)
			{
				if (ICETcpHostCandidate.canPair(localCandidate, candidate))
				{
					addPair(localCandidate, candidate);
				}
			}
			return candidate;
		}
	}

	private ICECandidatePair addPair(ICECandidate localCandidate, ICECandidate remoteCandidate)
	{
		ICECandidatePair pair = new ICECandidatePair(localCandidate, remoteCandidate);
		// Priority depends on the role, so a pair formed before setRole takes whatever _role holds
		// at that moment.
		pair.assignPriority(_role);
		pair.setKeepAliveInterval(_keepAliveInterval);
		_pairs.add(pair);
		return pair;
	}

	/**
	 * Gets the pair of a local candidate and a remote address, adding it (with the remote
	 * candidate) when it is not there yet.
	 */
	public ICECandidatePair getPair(ICECandidate localCandidate, ICECandidate remoteCandidate)
	{
		synchronized (_lock)
		{
			// Swaps in the stored candidate with the same address, so matches compares against
			// that object; a new address is paired with the paired locals here first.
			remoteCandidate = addRemoteCandidate(remoteCandidate);
			for (ICECandidatePair pair : _pairs)
			{
				if (pair.matches(localCandidate, remoteCandidate))
				{
					return pair;
				}
			}
			// Reached when the local candidate is not a paired one (for example a learned one) or
			// canPair rejected the combination; the new pair still goes into _pairs.
			return addPair(localCandidate, remoteCandidate);
		}
	}

	/**
	 * Finds the local candidate with the given address.
	 */
	public ICECandidate findLocalCandidate(TransportAddress address)
	{
		synchronized (_lock)
		{
			for (ICECandidate candidate : _localCandidates)
			{
				if (ICECandidatePair.sameAddress(candidate, address))
				{
					return candidate;
				}
			}
			return null;
		}
	}

	/**
	 * Finds the remote candidate with the given address.
	 */
	public ICECandidate findRemoteCandidate(TransportAddress address)
	{
		synchronized (_lock)
		{
			for (ICECandidate candidate : _remoteCandidates)
			{
				if (ICECandidatePair.sameAddress(candidate, address))
				{
					return candidate;
				}
			}
			return null;
		}
	}

	private ICECandidatePair findValidPair(ICECandidatePair pair)
	{
		synchronized (_lock)
		{
			for (ICECandidatePair validPair : _validPairs)
			{
				if (validPair.matches(pair))
				{
					return validPair;
				}
			}
			return null;
		}
	}

	private void addValidPair(ICECandidatePair pair)
	{
		synchronized (_lock)
		{
			// contains relies on equals, so a pair reported twice is stored once.
			if (!_validPairs.contains(pair))
			{
				_validPairs.add(pair);
			}
		}
	}

	/**
	 * Gets the waiting pair with the highest priority, or null.
	 */
	public ICECandidatePair getWaitingPair()
	{
		synchronized (_lock)
		{
			ICECandidatePair best = null;
			for (ICECandidatePair pair : _pairs)
			{
				// Strictly greater keeps the earlier of two equal-priority pairs; for example,
				// priorities 5, 9, 9 in list order give the first 9.
				if (pair.getState() == ICECandidatePairState.Waiting && (best == null || pair.getPriority() > best.getPriority()))
				{
					best = pair;
				}
			}
			return best;
		}
	}

	/**
	 * Gets the nominated valid pair with the highest priority, or null.
	 */
	public ICECandidatePair getNominatedPair()
	{
		synchronized (_lock)
		{
			ICECandidatePair best = null;
			for (ICECandidatePair pair : _validPairs)
			{
				// Valid pairs that are not nominated are skipped, so this stays null until one is
				// nominated.
				if (pair.getNominated() && (best == null || pair.getPriority() > best.getPriority()))
				{
					best = pair;
				}
			}
			return best;
		}
	}
}
