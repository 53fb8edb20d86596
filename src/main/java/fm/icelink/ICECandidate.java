package fm.icelink;

import fm.Action3;
import fm.Action4;
import fm.BitAssistant;
import fm.DoubleFunction;
import fm.EmptyAction;
import fm.Global;
import fm.IntegerExtensions;
import fm.NullableInteger;
import fm.SingleAction;
import fm.SingleFunction;

/**
 * Base class for a local or remote ICE candidate. It holds the transport address, base-address
 * details, the agent callbacks and the connectivity-check credentials.
 */
abstract class ICECandidate extends TransportAddress {
	/**
	Calculates an ICE candidate priority.
	
	@param typePreference The type preference of the candidate.
	@param localPreference The local preference of the candidate.
	@param componentId The component ID of the candidate.
	@return The priority of the candidate.
	*/
	public static long calculatePriority(byte typePreference, int localPreference, int componentId) throws Exception {
		// Checking the range first keeps the top byte of the priority within 0 to 126.
		if (typePreference > 126 || typePreference < 0) {
			throw new Exception("typePreference must be an integer from 0 to 126 inclusive.");
		}
		// Component ids 1 to 256 map to the low byte 255 down to 0, so a lower id gives a higher
		// priority.
		if (componentId < 1 || componentId > 256) {
			throw new Exception("componentId must be an integer from 1 to 256 inclusive.");
		}

		// The sum is computed in int arithmetic before it is widened to long. Example: type 126,
		// local 65535, component 1 gives 2113929216 + 16776960 + 255 = 2130706431. A
		// localPreference large enough to wrap the int produces a negative sum.
		long retVal = (0x01000000 * typePreference) + (0x00000100 * localPreference) + (256 - componentId);
		// A wrapped negative result is clamped to 0 rather than returned.
		if (retVal < 0) {
			retVal = 0;
		}
		return retVal;
	}

	/**
	Converts an SDP candidate attribute to an ICECandidate instance.
	
	@param sdpCandidateAttribute The SDP candidate attribute to convert.
	@param component The component which is referencing this candidate.
	@return The converted ICECandidate, or null for a TCP candidate that is not a host candidate.
	*/
	public static ICECandidate fromSDPCandidateAttribute(SDPCandidateAttribute sdpCandidateAttribute, ICEComponent component) {
		try {
			ICECandidate retVal;

			// The protocol and the candidate type from SDP choose the subclass. A TCP host
			// candidate keeps its tcptype; a TCP candidate of another type is not taken (null).
			if (Global.equals(sdpCandidateAttribute.getProtocol(), "tcp")) {
				if (!Global.equals(sdpCandidateAttribute.getCandidateType(), SDPCandidateType.getHost())) {
					return null;
				}
				retVal = new ICETcpHostCandidate(sdpCandidateAttribute.getConnectionAddress(), sdpCandidateAttribute.getPort(), component.getId(), component.getSdpMediaType(), component.getMediaStreamIndex(), sdpCandidateAttribute.getTcpType());
			}
			else if (Global.equals(sdpCandidateAttribute.getCandidateType(), SDPCandidateType.getHost())) {
				retVal = new ICEUdpHostCandidate(sdpCandidateAttribute.getConnectionAddress(), sdpCandidateAttribute.getPort(), component.getId(), component.getSdpMediaType(), component.getMediaStreamIndex());
			}
			else if (Global.equals(sdpCandidateAttribute.getCandidateType(), SDPCandidateType.getServerReflexive())) {
				retVal = new ICEUdpServerReflexiveCandidate(sdpCandidateAttribute.getConnectionAddress(), sdpCandidateAttribute.getPort(), component.getId(), component.getSdpMediaType(), component.getMediaStreamIndex(), new ICEUdpHostCandidate(sdpCandidateAttribute.getRelatedAddress(), sdpCandidateAttribute.getRelatedPort(), component.getId(), component.getSdpMediaType(), component.getMediaStreamIndex()), new TransportAddress("127.0.0.1", 3478));
			}
			else if (Global.equals(sdpCandidateAttribute.getCandidateType(), SDPCandidateType.getPeerReflexive())) {
				retVal = new ICEUdpPeerReflexiveCandidate(sdpCandidateAttribute.getConnectionAddress(), sdpCandidateAttribute.getPort(), component.getId(), component.getSdpMediaType(), component.getMediaStreamIndex(), new ICEUdpHostCandidate(sdpCandidateAttribute.getRelatedAddress(), sdpCandidateAttribute.getRelatedPort(), component.getId(), component.getSdpMediaType(), component.getMediaStreamIndex()));
			}
			else if (Global.equals(sdpCandidateAttribute.getCandidateType(), SDPCandidateType.getRelayed())) {
				// The related address and port become the relayed candidate's mapped address. The
				// remaining relay fields are null or 0.
				retVal = new ICEUdpRelayedCandidate(sdpCandidateAttribute.getConnectionAddress(), sdpCandidateAttribute.getPort(), component.getId(), component.getSdpMediaType(), component.getMediaStreamIndex(), null, new TransportAddress(sdpCandidateAttribute.getRelatedAddress(), sdpCandidateAttribute.getRelatedPort()), new TransportAddress("127.0.0.1", 3478), 0, null, null, null, null);
			}
			else {
				throw new Exception("Only host, server reflexive, peer reflexive, and relayed candidates are supported by ICE.");
			}

			// The priority comes from the SDP attribute instead of being recalculated, so the
			// remote peer's value is kept.
			retVal.setPriority(sdpCandidateAttribute.getPriority());
			return retVal;
		}
		catch (Throwable thrown) {
			// Any failure, checked or not, propagates to the caller unchanged and unwrapped.
			throw rethrow(thrown);
		}
	}

	private String _baseCandidateIPAddress;
	/**
	Gets the IP address of the base of the candidate.
	*/
	public String getBaseCandidateIPAddress() {
		return _baseCandidateIPAddress;
	}

	private int _baseCandidatePort;
	/**
	Gets the port number of the base of the candidate.
	*/
	public int getBaseCandidatePort() {
		return _baseCandidatePort;
	}

	private String _baseCandidateString;
	/**
	Gets a string representing the base of this candidate (ip address, port, candidate type).
	*/
	public String getBaseCandidateString() {
		return _baseCandidateString;
	}

	private boolean _closing;
	/**
	 * Set through setClosing by code in this package. Nothing in this class reads it.
	 */
	boolean getClosing() {
		return _closing;
	}

	private String _cname;
	String getCname() {
		return _cname;
	}

	private int _componentId;
	/**
	Gets the component ID of this candidate.
	*/
	int getComponentId() {
		return _componentId;
	}

	private boolean _disableKeepAliveThread;
	boolean getDisableKeepAliveThread() {
		return _disableKeepAliveThread;
	}

	private SingleFunction _findMatchingCandidatePair;
	SingleFunction getFindMatchingCandidatePair() {
		return _findMatchingCandidatePair;
	}

	private DoubleFunction _findMatchingLocalCandidate;
	DoubleFunction getFindMatchingLocalCandidate() {
		return _findMatchingLocalCandidate;
	}

	/**
	 * The server address feeds the foundation. A null value is written as "-".
	 */
	public abstract TransportAddress getServerAddress();

	/**
	Gets the foundation of the candidate.
	*/
	public String getFoundation() throws Exception {
		// The foundation is the hex MD5 of "type|baseIP|server". Candidates that share type, base
		// IP and server therefore share a foundation. A null base IP is formatted by
		// StringExtensions.format.
		TransportAddress serverAddress = getServerAddress();
		return BitAssistant.getHexString(Crypto.getMd5Hash(fm.StringExtensions.format("{0}|{1}|{2}", SDPCandidateType.getCandidateTypeForCandidate(this), getBaseCandidateIPAddress(), serverAddress != null ? serverAddress.toString() : "-")));
	}

	private int _mediaStreamIndex;
	/**
	Gets the media stream index of this candidate.
	*/
	int getMediaStreamIndex() {
		return _mediaStreamIndex;
	}

	private Action3 _onData;
	Action3 getOnData() {
		return _onData;
	}

	private SingleAction _onLearnedCandidate;
	SingleAction getOnLearnedCandidate() {
		return _onLearnedCandidate;
	}

	private EmptyAction _onNominatedPairFound;
	EmptyAction getOnNominatedPairFound() {
		return _onNominatedPairFound;
	}

	private SingleAction _onRelayFailure;
	SingleAction getOnRelayFailure() {
		return _onRelayFailure;
	}

	private Action3 _onSendData;
	Action3 getOnSendData() {
		return _onSendData;
	}

	private SingleAction _onSendRequest;
	SingleAction getOnSendRequest() {
		return _onSendRequest;
	}

	private SingleAction _onSendResponse;
	SingleAction getOnSendResponse() {
		return _onSendResponse;
	}

	private Action4 _onSTUNRequest;
	Action4 getOnSTUNRequest() {
		return _onSTUNRequest;
	}

	private Action3 _onSTUNResponse;
	Action3 getOnSTUNResponse() {
		return _onSTUNResponse;
	}

	private SingleAction _onValidPairFound;
	SingleAction getOnValidPairFound() {
		return _onValidPairFound;
	}

	private String _password;
	String getPassword() {
		return _password;
	}

	private long _priority;
	/**
	Gets the priority of the candidate.
	*/
	public long getPriority() {
		return _priority;
	}

	/**
	Gets the redundancy key of the candidate.
	*/
	public String getRedundancyKey() {
		// The key combines this candidate's address and port with the base string, so two
		// candidates are redundant only when all three match. The base string stays null until
		// updateFromBaseCandidate sets it.
		return fm.StringExtensions.format("{0}:{1} BASE {2}", super.getIPAddress(), IntegerExtensions.toString(Integer.valueOf(super.getPort())), getBaseCandidateString());
	}

	private ICEAgentRole _role;
	ICEAgentRole getRole() {
		return _role;
	}

	private String _sdpMediaType;
	String getSdpMediaType() {
		return _sdpMediaType;
	}

	private long _tieBreaker;
	long getTieBreaker() {
		return _tieBreaker;
	}

	private String _username;
	String getUsername() {
		return _username;
	}

	/**
	 * Base-candidate fields stay unset until updateFromBaseCandidate runs. A null base IP later
	 * counts as private in setPriority.
	 */
	public ICECandidate(String ipAddress, int port, int componentId, String sdpMediaType, int mediaStreamIndex) {
		super(ipAddress, port);
		this.setComponentId(componentId);
		this.setSdpMediaType(sdpMediaType);
		this.setMediaStreamIndex(mediaStreamIndex);
	}

	/**
	Raises the on learned candidate event.
	@param candidate The candidate learned.
	*/
	public void raiseLearnedCandidate(ICECandidate candidate) {
		// Throws NullPointerException if no learned-candidate callback has been set.
		getOnLearnedCandidate().invoke(candidate);
	}

	private void setBaseCandidateIPAddress(String value) {
		this._baseCandidateIPAddress = value;
	}

	private void setBaseCandidatePort(int value) {
		this._baseCandidatePort = value;
	}

	private void setBaseCandidateString(String value) {
		this._baseCandidateString = value;
	}

	void setClosing(boolean value) {
		this._closing = value;
	}

	void setCname(String value) {
		this._cname = value;
	}

	private void setComponentId(int value) {
		this._componentId = value;
	}

	void setDisableKeepAliveThread(boolean value) {
		this._disableKeepAliveThread = value;
	}

	void setFindMatchingCandidatePair(SingleFunction value) {
		this._findMatchingCandidatePair = value;
	}

	void setFindMatchingLocalCandidate(DoubleFunction value) {
		this._findMatchingLocalCandidate = value;
	}

	private void setMediaStreamIndex(int value) {
		this._mediaStreamIndex = value;
	}

	void setOnData(Action3 value) {
		this._onData = value;
	}

	void setOnLearnedCandidate(SingleAction value) {
		this._onLearnedCandidate = value;
	}

	void setOnNominatedPairFound(EmptyAction value) {
		this._onNominatedPairFound = value;
	}

	void setOnRelayFailure(SingleAction value) {
		this._onRelayFailure = value;
	}

	void setOnSendData(Action3 value) {
		this._onSendData = value;
	}

	void setOnSendRequest(SingleAction value) {
		this._onSendRequest = value;
	}

	void setOnSendResponse(SingleAction value) {
		this._onSendResponse = value;
	}

	void setOnSTUNRequest(Action4 value) {
		this._onSTUNRequest = value;
	}

	void setOnSTUNResponse(Action3 value) {
		this._onSTUNResponse = value;
	}

	void setOnValidPairFound(SingleAction value) {
		this._onValidPairFound = value;
	}

	void setPassword(String value) {
		this._password = value;
	}

	/**
	Sets the priority of the candidate. The type preference is shifted by 36 depending on
	whether the base address is private; the result must stay within 0 to 126.
	
	@param typePreference The type preference of the candidate.
	@param localPreference The local preference of the candidate.
	*/
	public void setPriority(byte typePreference, int localPreference) throws Exception {
		// A missing base address is treated as private.
		boolean startedAddressIsPrivate = getBaseCandidateIPAddress() == null || TransportAddress.isPrivate(getBaseCandidateIPAddress());
		// Above 50 with a public base, the preference drops by 36; at 50 or below with a private
		// base, it rises by 36. Example: 100 with a public base becomes 64, and 40 with a private
		// base becomes 76. Any result above 126 makes calculatePriority throw.
		if (typePreference > 50) {
			if (!startedAddressIsPrivate) {
				typePreference -= 36;
			}
		}
		else {
			if (startedAddressIsPrivate) {
				typePreference += 36;
			}
		}

		// Uses the component id set in the constructor, which must be between 1 and 256.
		this.setPriority(ICECandidate.calculatePriority(typePreference, localPreference, this.getComponentId()));
	}

	/**
	Sets the priority of the candidate.
	
	@param priority The priority of the candidate.
	*/
	public void setPriority(long priority) {
		this._priority = priority;
	}

	void setRole(ICEAgentRole value) {
		this._role = value;
	}

	private void setSdpMediaType(String value) {
		this._sdpMediaType = value;
	}

	void setTieBreaker(long value) {
		this._tieBreaker = value;
	}

	void setUsername(String value) {
		this._username = value;
	}

	/**
	Converts a local ICECandidate to an SDP candidate.
	
	@return The converted candidate.
	*/
	public Candidate toCandidate() throws Exception {
		Candidate retVal = new Candidate();
		// The media index is always set because it comes from this candidate. The attribute text
		// comes from the static conversion.
		retVal.setSdpMediaIndex(new NullableInteger(getMediaStreamIndex()));
		retVal.setSdpCandidateAttribute(toSDPCandidateAttribute().toString());
		return retVal;
	}

	/**
	Converts a local ICECandidate to an SDP candidate attribute.
	
	@param candidate The local candidate to convert.
	@return The converted candidate.
	*/
	public static SDPCandidateAttribute toSDPCandidateAttribute(ICECandidate candidate) throws Exception {
		String candidateType = SDPCandidateType.getCandidateTypeForCandidate(candidate);
		String relatedAddress = null;
		int relatedPort = 0;
		// Reflexive candidates report their base address as the related address. Host candidates
		// leave it null with port 0.
		if (Global.equals(candidateType, SDPCandidateType.getServerReflexive()) || Global.equals(candidateType, SDPCandidateType.getPeerReflexive())) {
			relatedAddress = candidate.getBaseCandidateIPAddress();
			relatedPort = candidate.getBaseCandidatePort();
		}
		else if (Global.equals(candidateType, SDPCandidateType.getRelayed())) {
			// A relayed candidate must be an ICEUdpRelayedCandidate with a non-null mapped
			// address, or the cast or the dereference throws.
			TransportAddress mappedAddress = ((ICEUdpRelayedCandidate)candidate).getMappedAddress();
			relatedAddress = mappedAddress.getIPAddress();
			relatedPort = mappedAddress.getPort();
		}

		// getFoundation may throw, for example while hashing. The exception propagates through the
		// declared throws clause.
		SDPCandidateAttribute retVal = new SDPCandidateAttribute(candidate.getFoundation(), candidate.getComponentId(), candidate.getPriority(), candidate.getIPAddress(), candidate.getPort(), candidateType, relatedAddress, relatedPort);
		if (candidate instanceof ICETcpHostCandidate) {
			retVal.setTcpType(((ICETcpHostCandidate)candidate).getTcpType());
		}
		return retVal;
	}

	/**
	Converts a local ICECandidate to an SDP candidate.
	
	@return The converted candidate.
	*/
	public SDPCandidateAttribute toSDPCandidateAttribute() throws Exception {
		return toSDPCandidateAttribute(this);
	}

	/**
	Gets a string representation of this candidate.
	*/
	@Override
	public String toString() {
		String networkType;

		try {
			networkType = SDPCandidateType.getCandidateTypeForCandidate(this);
			// Display label only: host becomes "private", relay stays "relay", and every other
			// type shows as "public".
			if (Global.equals(networkType, "host")) {
				networkType = "private";
			}
			else if (Global.equals(networkType, "relay")) {
				networkType = "relay";
			}
			else {
				networkType = "public";
			}
		}
		catch (java.lang.Exception ex) {
			// toString never throws. If the type cannot be determined, the label falls back to
			// "Unknown".
			networkType = "Unknown";
		}

		return fm.StringExtensions.format("{0}:{1} ({2})", super.getIPAddress(), IntegerExtensions.toString(Integer.valueOf(super.getPort())), networkType);
	}

	/**
	Updates base candidate information from another candidate.
	*/
	public void updateFromBaseCandidate(ICECandidate baseCandidate) {
		// A null base is ignored, so any previously set base details are kept.
		if (baseCandidate != null) {
			setBaseCandidateIPAddress(baseCandidate.getIPAddress());
			setBaseCandidatePort(baseCandidate.getPort());
			// Uses the base candidate's toString, so the stored string carries that candidate's
			// network label.
			setBaseCandidateString(baseCandidate.toString());
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is erased at runtime, so checked exceptions escape without wrapping. The return
		// type only lets callers write "throw rethrow(...)".
		throw (T)thrown;
	}
}
