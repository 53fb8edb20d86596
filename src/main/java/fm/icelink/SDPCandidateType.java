/*
 * Supplies the four strings used as the typ token and maps an ICE candidate to one of them by
 * testing its runtime class.
 */
package fm.icelink;

/**
 * The candidate types of an SDP candidate attribute ("typ" token).
 */
public class SDPCandidateType
{
	/**
	 * Gets the type of a host candidate, "host".
	 */
	public static String getHost()
	{
		return "host";
	}

	/**
	 * Gets the type of a server-reflexive candidate, "srflx".
	 */
	public static String getServerReflexive()
	{
		return "srflx";
	}

	/**
	 * Gets the type of a peer-reflexive candidate, "prflx".
	 */
	public static String getPeerReflexive()
	{
		return "prflx";
	}

	/**
	 * Gets the type of a relayed candidate, "relay".
	 */
	public static String getRelayed()
	{
		return "relay";
	}

	/**
	 * Gets the SDP candidate type of an ICE candidate from its class.
	 * 
	 * @param candidate The candidate.
	 * @return The SDP candidate type.
	 */
	public static String getCandidateTypeForCandidate(ICECandidate candidate)
	{
		if (candidate instanceof ICEUdpRelayedCandidate)
		{
			return getRelayed();
		}
		if (candidate instanceof ICEUdpServerReflexiveCandidate)
		{
			return getServerReflexive();
		}
		if (candidate instanceof ICEUdpPeerReflexiveCandidate)
		{
			return getPeerReflexive();
		}
		// Any other candidate class maps to host, and so does null, because instanceof is false
		// for null.
		return getHost();
	}
}
