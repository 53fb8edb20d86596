/*
 * Holds plain settings for streams, server addresses, relay credentials, candidate handling, port
 * ranges, timers, ICE credentials and DTLS, each kept in a field behind a getter and setter that
 * store values without checking them. Relay credentials are kept as arrays indexed like the server
 * addresses, and the single-value accessors either read the first entry or replace the whole array
 * with a one-element array. The static parseAddress splits one server address into host and port,
 * writing the holders only when it succeeds.
 */
package fm.icelink;

import fm.Dynamic;
import fm.Holder;
import fm.IntegerHolder;

/**
 * Settings shared by a Link and a Conference.
 */
public abstract class BaseConference extends Dynamic
{
	/**
	 * This starts as an empty array rather than null, so getStreams returns an array until
	 * setStreams is given null.
	 */
	private Stream[] _streams = new Stream[0];
	/**
	 * This is null until set; GetServerAddresses turns a null here into a null ActionScript
	 * result.
	 */
	private String[] _serverAddresses;
	/**
	 * The three relay arrays line up with _serverAddresses by index, but nothing here checks that
	 * the lengths agree.
	 */
	private String[] _relayUsernames;
	private String[] _relayPasswords;
	private String[] _relayRealms;
	/**
	 * All three suppression flags default to false, so every kind of candidate is shared unless
	 * one is turned on.
	 */
	private boolean _suppressPrivateCandidates;
	private boolean _suppressPublicCandidates;
	private boolean _suppressRelayCandidates;
	/**
	 * The port ranges default to 0 through 65535 for both RTP and SCTP; the setters accept any
	 * int, including a min above the max.
	 */
	private int _rtpPortMin;
	private int _rtpPortMax = 65535;
	private int _sctpPortMin;
	private int _sctpPortMax = 65535;
	/**
	 * The mode defaults to CandidateMode.Default until setCandidateMode replaces it.
	 */
	private CandidateMode _candidateMode = CandidateMode.Default;
	/**
	 * Both this timeout and the keep-alive interval default to 1000 ms, which is one second.
	 */
	private int _earlyCandidatesTimeout = 1000;
	private int _keepAliveInterval = 1000;
	private boolean _disableAutomaticReports;
	/**
	 * The ICE credentials and the cname start as null.
	 */
	private String _iceUsernameFragment;
	private String _icePassword;
	private String _cname;
	/**
	 * The DTLS settings are typed Object here and stored as given; this class never reads them.
	 */
	private Object _dtlsCertificate;
	private CipherSuite[] _dtlsCipherSuites;
	private Object _dtlsServerMinVersion;
	private Object _dtlsServerMaxVersion;
	private Object _dtlsClientVersion;
	private Object[] _virtualAdapters;

	/**
	 * Gets the streams to negotiate.
	 */
	public Stream[] getStreams()
	{
		return _streams;
	}

	/**
	 * Sets the streams to negotiate.
	 */
	public void setStreams(Stream[] value)
	{
		_streams = value;
	}

	/**
	 * Gets the STUN/TURN server addresses ("host:port", optionally with a "stun:" or "turn:" scheme).
	 */
	public String[] getServerAddresses()
	{
		// The stored array itself is returned, so changes the caller makes to it show up in later
		// reads.
		return _serverAddresses;
	}

	/**
	 * Sets the STUN/TURN server addresses ("host:port", optionally with a "stun:" or "turn:" scheme).
	 */
	public void setServerAddresses(String[] value)
	{
		// The reference is stored without a copy, so a caller that keeps the array and edits it
		// changes these settings.
		_serverAddresses = value;
	}

	/**
	 * Gets the relay usernames, one a server address.
	 */
	public String[] getRelayUsernames()
	{
		return _relayUsernames;
	}

	/**
	 * Sets the relay usernames, one a server address.
	 */
	public void setRelayUsernames(String[] value)
	{
		_relayUsernames = value;
	}

	/**
	 * Gets the relay passwords, one a server address.
	 */
	public String[] getRelayPasswords()
	{
		return _relayPasswords;
	}

	/**
	 * Sets the relay passwords, one a server address.
	 */
	public void setRelayPasswords(String[] value)
	{
		_relayPasswords = value;
	}

	/**
	 * Gets the relay realms, one a server address.
	 */
	public String[] getRelayRealms()
	{
		return _relayRealms;
	}

	/**
	 * Sets the relay realms, one a server address.
	 */
	public void setRelayRealms(String[] value)
	{
		_relayRealms = value;
	}

	/**
	 * Gets whether private (host) candidates are kept from the peer.
	 */
	public boolean getSuppressPrivateCandidates()
	{
		return _suppressPrivateCandidates;
	}

	/**
	 * Sets whether private (host) candidates are kept from the peer.
	 */
	public void setSuppressPrivateCandidates(boolean value)
	{
		_suppressPrivateCandidates = value;
	}

	/**
	 * Gets whether public (server-reflexive) candidates are kept from the peer.
	 */
	public boolean getSuppressPublicCandidates()
	{
		return _suppressPublicCandidates;
	}

	/**
	 * Sets whether public (server-reflexive) candidates are kept from the peer.
	 */
	public void setSuppressPublicCandidates(boolean value)
	{
		_suppressPublicCandidates = value;
	}

	/**
	 * Gets whether relayed candidates are kept from the peer.
	 */
	public boolean getSuppressRelayCandidates()
	{
		return _suppressRelayCandidates;
	}

	/**
	 * Sets whether relayed candidates are kept from the peer.
	 */
	public void setSuppressRelayCandidates(boolean value)
	{
		_suppressRelayCandidates = value;
	}

	/**
	 * Gets the lowest local port for RTP streams.
	 */
	public int getRtpPortMin()
	{
		return _rtpPortMin;
	}

	/**
	 * Sets the lowest local port for RTP streams.
	 */
	public void setRtpPortMin(int value)
	{
		_rtpPortMin = value;
	}

	/**
	 * Gets the highest local port for RTP streams.
	 */
	public int getRtpPortMax()
	{
		return _rtpPortMax;
	}

	/**
	 * Sets the highest local port for RTP streams.
	 */
	public void setRtpPortMax(int value)
	{
		_rtpPortMax = value;
	}

	/**
	 * Gets the lowest local port for SCTP streams.
	 */
	public int getSctpPortMin()
	{
		return _sctpPortMin;
	}

	/**
	 * Sets the lowest local port for SCTP streams.
	 */
	public void setSctpPortMin(int value)
	{
		_sctpPortMin = value;
	}

	/**
	 * Gets the highest local port for SCTP streams.
	 */
	public int getSctpPortMax()
	{
		return _sctpPortMax;
	}

	/**
	 * Sets the highest local port for SCTP streams.
	 */
	public void setSctpPortMax(int value)
	{
		_sctpPortMax = value;
	}

	/**
	 * Gets when local candidates are sent (one at a time, or all in the offer/answer).
	 */
	public CandidateMode getCandidateMode()
	{
		return _candidateMode;
	}

	/**
	 * Sets when local candidates are sent (one at a time, or all in the offer/answer).
	 */
	public void setCandidateMode(CandidateMode value)
	{
		_candidateMode = value;
	}

	/**
	 * Gets how long, in milliseconds, early candidates are gathered before the offer/answer goes out.
	 */
	public int getEarlyCandidatesTimeout()
	{
		return _earlyCandidatesTimeout;
	}

	/**
	 * Sets how long, in milliseconds, early candidates are gathered before the offer/answer goes out.
	 */
	public void setEarlyCandidatesTimeout(int value)
	{
		_earlyCandidatesTimeout = value;
	}

	/**
	 * Gets the interval, in milliseconds, of keep-alives on the selected pairs.
	 */
	public int getKeepAliveInterval()
	{
		return _keepAliveInterval;
	}

	/**
	 * Sets the interval, in milliseconds, of keep-alives on the selected pairs.
	 */
	public void setKeepAliveInterval(int value)
	{
		_keepAliveInterval = value;
	}

	/**
	 * Gets whether automatic RTCP reports are off.
	 */
	public boolean getDisableAutomaticReports()
	{
		return _disableAutomaticReports;
	}

	/**
	 * Sets whether automatic RTCP reports are off.
	 */
	public void setDisableAutomaticReports(boolean value)
	{
		_disableAutomaticReports = value;
	}

	/**
	 * Gets the local ICE username fragment (generated when null).
	 */
	public String getIceUsernameFragment()
	{
		return _iceUsernameFragment;
	}

	/**
	 * Sets the local ICE username fragment (generated when null).
	 */
	public void setIceUsernameFragment(String value)
	{
		_iceUsernameFragment = value;
	}

	/**
	 * Gets the local ICE password (generated when null).
	 */
	public String getIcePassword()
	{
		return _icePassword;
	}

	/**
	 * Sets the local ICE password (generated when null).
	 */
	public void setIcePassword(String value)
	{
		_icePassword = value;
	}

	/**
	 * Gets the RTCP canonical name.
	 */
	public String getCname()
	{
		return _cname;
	}

	/**
	 * Sets the RTCP canonical name.
	 */
	public void setCname(String value)
	{
		_cname = value;
	}

	/**
	 * Gets the DTLS certificate.
	 */
	public Object getDtlsCertificate()
	{
		return _dtlsCertificate;
	}

	/**
	 * Sets the DTLS certificate.
	 */
	public void setDtlsCertificate(Object value)
	{
		_dtlsCertificate = value;
	}

	/**
	 * Gets the DTLS cipher suites.
	 */
	public CipherSuite[] getDtlsCipherSuites()
	{
		return _dtlsCipherSuites;
	}

	/**
	 * Sets the DTLS cipher suites.
	 */
	public void setDtlsCipherSuites(CipherSuite[] value)
	{
		_dtlsCipherSuites = value;
	}

	/**
	 * Gets the lowest DTLS version accepted as server.
	 */
	public Object getDtlsServerMinVersion()
	{
		return _dtlsServerMinVersion;
	}

	/**
	 * Sets the lowest DTLS version accepted as server.
	 */
	public void setDtlsServerMinVersion(Object value)
	{
		_dtlsServerMinVersion = value;
	}

	/**
	 * Gets the highest DTLS version accepted as server.
	 */
	public Object getDtlsServerMaxVersion()
	{
		return _dtlsServerMaxVersion;
	}

	/**
	 * Sets the highest DTLS version accepted as server.
	 */
	public void setDtlsServerMaxVersion(Object value)
	{
		_dtlsServerMaxVersion = value;
	}

	/**
	 * Gets the DTLS version offered as client.
	 */
	public Object getDtlsClientVersion()
	{
		return _dtlsClientVersion;
	}

	/**
	 * Sets the DTLS version offered as client.
	 */
	public void setDtlsClientVersion(Object value)
	{
		_dtlsClientVersion = value;
	}

	/**
	 * Gets the virtual network adapters to gather on.
	 */
	public Object[] getVirtualAdapters()
	{
		return _virtualAdapters;
	}

	/**
	 * Sets the virtual network adapters to gather on.
	 */
	public void setVirtualAdapters(Object[] value)
	{
		_virtualAdapters = value;
	}

	/**
	 * Gets the relay username (the first of the relay usernames).
	 */
	public String getRelayUsername()
	{
		// After setRelayUsernames(new String[] { "a", "b" }) this returns "a"; for a null or empty
		// array it returns null.
		return first(_relayUsernames);
	}

	/**
	 * Sets the relay username, for every server address.
	 */
	public void setRelayUsername(String value)
	{
		// The whole array is replaced and any per-address entries are dropped; a null value gives
		// a one-element array holding null, not a null array.
		_relayUsernames = new String[] { value };
	}

	/**
	 * Gets the relay password (the first of the relay passwords).
	 */
	public String getRelayPassword()
	{
		return first(_relayPasswords);
	}

	/**
	 * Sets the relay password, for every server address.
	 */
	public void setRelayPassword(String value)
	{
		_relayPasswords = new String[] { value };
	}

	/**
	 * Gets the relay realm (the first of the relay realms).
	 */
	public String getRelayRealm()
	{
		return first(_relayRealms);
	}

	/**
	 * Sets the relay realm, for every server address.
	 */
	public void setRelayRealm(String value)
	{
		_relayRealms = new String[] { value };
	}

	private static String first(String[] values)
	{
		// Both null and zero-length arrays are handled here, so the single-value getters never
		// index past the end.
		return (values == null || values.length == 0) ? null : values[0];
	}

	/**
	 * Splits a server address ("host:port", "[IPv6]:port", with or without a "stun:"/"turn:"
	 * scheme; the port defaults to 3478) into host and port.
	 * @return false if the address is empty or its port is not a number from 1 to 65535.
	 */
	static boolean parseAddress(String address, Holder host, IntegerHolder port)
	{
		// Input that is blank or only whitespace fails at once.
		if (address == null || address.trim().length() == 0)
		{
			return false;
		}
		String value = address.trim();
		// At most one scheme is removed, and matching ignores case, so "TURN:relay:3478" becomes
		// "relay:3478".
		for (String scheme : new String[] { "stun:", "stuns:", "turn:", "turns:" })
		{
			if (value.toLowerCase().startsWith(scheme))
			{
				value = value.substring(scheme.length());
				break;
			}
		}
		String hostPart = value;
		String portPart = null;
		// For a bracketed IPv6 host, the text between the brackets becomes the host; with nothing
		// after "]", the default port is kept.
		if (value.startsWith("["))
		{
			int end = value.indexOf(']');
			// An opening bracket with no closing one is rejected.
			if (end < 0)
			{
				return false;
			}
			hostPart = value.substring(1, end);
			if (value.length() > end + 1 && value.charAt(end + 1) == ':')
			{
				// Everything after "]:" is the port text; if it is empty, parseInt throws below
				// and the result is false.
				portPart = value.substring(end + 2);
			}
		}
		else if (value.indexOf(':') == value.lastIndexOf(':') && value.indexOf(':') > -1)
		{
			// This branch runs only when there is exactly one colon, so "relay:5349" splits into
			// "relay" and "5349"; an unbracketed host with several colons stays whole as the host
			// with the default port.
			hostPart = value.substring(0, value.indexOf(':'));
			portPart = value.substring(value.indexOf(':') + 1);
		}
		// 3478 is used whenever no port text was found, so "stun:relay" gives host "relay" and
		// port 3478.
		int portValue = 3478;
		if (portPart != null)
		{
			try
			{
				// Text that is not a number, such as "abc" or "", throws here, and so does a value
				// too large for an int, such as "99999999999"; both return false.
				portValue = Integer.parseInt(portPart);
			}
			catch (NumberFormatException ex)
			{
				return false;
			}
		}
		// An empty host, as from ":3478" or "[]:3478", fails here, and so do port 0 and 70000.
		if (hostPart.length() == 0 || portValue < 1 || portValue > 65535)
		{
			return false;
		}
		// The holders are written only after every check passes, so on a false return they keep
		// what they had.
		host.setValue(hostPart);
		port.setValue(portValue);
		return true;
	}
}
