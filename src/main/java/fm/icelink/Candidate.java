/*
 * Holds one ICE candidate as its SDP attribute text plus the media description index it belongs
 * to. It converts to and from JSON through Serializer, and getType derives the candidate's class
 * by scanning the attribute for its "typ" token.
 */
package fm.icelink;

import fm.Global;
import fm.NullableInteger;

/**
 * A local or remote ICE candidate, as an SDP candidate attribute and the index of the media
 * description it belongs to.
 */
public class Candidate
{
	private String _sdpCandidateAttribute;
	/**
	 * Starts as an empty NullableInteger rather than null, so a candidate built without an index
	 * still answers getHasValue.
	 */
	private NullableInteger _sdpMediaIndex = new NullableInteger();

	/**
	 * Creates an instance from JSON.
	 */
	public static Candidate fromJson(String json)
	{
		return Serializer.deserializeCandidate(json);
	}

	/**
	 * Converts the object to JSON.
	 */
	public String toJson()
	{
		return Candidate.toJson(this);
	}

	/**
	 * Converts an instance to JSON.
	 */
	public static String toJson(Candidate value)
	{
		return Serializer.serializeCandidate(value);
	}

	/**
	 * Gets the SDP candidate attribute ("a=candidate:...").
	 */
	public String getSdpCandidateAttribute()
	{
		return _sdpCandidateAttribute;
	}

	/**
	 * Sets the SDP candidate attribute ("a=candidate:...").
	 */
	public void setSdpCandidateAttribute(String value)
	{
		_sdpCandidateAttribute = value;
	}

	/**
	 * Gets the index of the media description the candidate belongs to, if known.
	 */
	public NullableInteger getSdpMediaIndex()
	{
		return _sdpMediaIndex;
	}

	/**
	 * Sets the index of the media description the candidate belongs to.
	 */
	public void setSdpMediaIndex(NullableInteger value)
	{
		_sdpMediaIndex = value;
	}

	/**
	 * Gets the candidate type from the "typ" token of the attribute: server- and peer-reflexive
	 * are Public, relayed is Relay, host (or anything else) is Private.
	 */
	public CandidateType getType()
	{
		String type = null;
		if (_sdpCandidateAttribute != null)
		{
			// Trimming first and splitting on runs of spaces keeps doubled spaces from producing
			// empty tokens that would shift the token after "typ".
			String[] tokens = _sdpCandidateAttribute.trim().split(" +");
			// The loop stops one token short of the end, so a trailing "typ" with nothing after it
			// leaves the type unknown. For "... 3478 typ srflx raddr ..." the token after "typ" is
			// "srflx".
			for (int i = 0; i < tokens.length - 1; i++)
			{
				if (tokens[i].equals("typ"))
				{
					type = tokens[i + 1];
					break;
				}
			}
		}
		if (Global.equals(type, SDPCandidateType.getServerReflexive()) || Global.equals(type, SDPCandidateType.getPeerReflexive()))
		{
			return CandidateType.Public;
		}
		else if (Global.equals(type, SDPCandidateType.getRelayed()))
		{
			return CandidateType.Relay;
		}
		// A null attribute, a missing "typ" token and a host type all end here as Private.
		return CandidateType.Private;
	}
}
