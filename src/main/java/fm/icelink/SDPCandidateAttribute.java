/*
 * Converts ICE candidates to and from SDP text. parse reads whitespace-separated tokens at fixed
 * positions, followed by optional name/value pairs, and toString writes them back in the same
 * order. A candidate starts as UDP. Only setTcpType switches the protocol to tcp, and parse calls
 * it when the transport token is tcp.
 */
package fm.icelink;

/**
 * An SDP candidate attribute (RFC 5245 section 15.1), as text
 * "a=candidate:foundation component udp priority address port typ type [raddr address rport port]",
 * or with "tcp" and "tcptype active|passive|so" at the end for a TCP candidate (RFC 6544).
 */
public class SDPCandidateAttribute
{
	private String _foundation;
	private int _componentId;
	private long _priority;
	private String _connectionAddress;
	private int _port;
	private String _candidateType;
	private String _relatedAddress;
	private int _relatedPort;
	/**
	 * Defaults to udp because the constructor takes no protocol, so the tcp protocol can only be
	 * set through setTcpType.
	 */
	private String _protocol = "udp";
	private String _tcpType;

	/**
	 * Creates an SDP candidate attribute.
	 * 
	 * @param foundation The foundation.
	 * @param componentId The component ID (1 = RTP, 2 = RTCP).
	 * @param priority The priority.
	 * @param connectionAddress The candidate's IP address.
	 * @param port The candidate's port.
	 * @param candidateType The candidate type (see SDPCandidateType).
	 * @param relatedAddress The related address, or null.
	 * @param relatedPort The related port (used only with a related address).
	 */
	public SDPCandidateAttribute(String foundation, int componentId, long priority, String connectionAddress, int port, String candidateType, String relatedAddress, int relatedPort)
	{
		_foundation = foundation;
		_componentId = componentId;
		_priority = priority;
		_connectionAddress = connectionAddress;
		_port = port;
		_candidateType = candidateType;
		_relatedAddress = relatedAddress;
		_relatedPort = relatedPort;
	}

	public String getFoundation()
	{
		return _foundation;
	}

	public int getComponentId()
	{
		return _componentId;
	}

	public long getPriority()
	{
		return _priority;
	}

	public String getConnectionAddress()
	{
		return _connectionAddress;
	}

	public int getPort()
	{
		return _port;
	}

	public String getCandidateType()
	{
		return _candidateType;
	}

	public String getRelatedAddress()
	{
		return _relatedAddress;
	}

	public int getRelatedPort()
	{
		return _relatedPort;
	}

	/**
	 * Gets the transport protocol, "udp" or "tcp".
	 */
	public String getProtocol()
	{
		return _protocol;
	}

	/**
	 * Gets the TCP type ("active", "passive" or "so") of a TCP candidate, or null.
	 */
	public String getTcpType()
	{
		return _tcpType;
	}

	/**
	 * Makes this a TCP candidate of the given TCP type.
	 */
	void setTcpType(String value)
	{
		_protocol = "tcp";
		_tcpType = value;
	}

	/**
	 * Parses a candidate attribute. The "a=" prefix and surrounding white space are optional.
	 * 
	 * @param s The attribute text.
	 * @return The attribute.
	 * @throws Exception If the text is not a candidate attribute.
	 */
	public static SDPCandidateAttribute parse(String s) throws Exception
	{
		String text = s.trim();
		if (text.startsWith("a="))
		{
			text = text.substring(2);
		}
		if (!text.startsWith("candidate:"))
		{
			throw new Exception("Not an SDP candidate attribute: " + s);
		}
		// Skips the ten characters of "candidate:" and splits on runs of white space, so repeated
		// spaces between tokens produce no empty tokens.
		String[] tokens = text.substring(10).trim().split("\\s+");
		// Positions 0 to 7 hold the foundation, component, transport, priority, address, port, the
		// literal "typ" and the type. Text with fewer than eight tokens, or without "typ" at
		// position 6, is rejected.
		if (tokens.length < 8 || !tokens[6].equals("typ"))
		{
			throw new Exception("Invalid SDP candidate attribute: " + s);
		}
		String relatedAddress = null;
		int relatedPort = 0;
		String tcpType = null;
		// Optional extensions follow from index 8 as name/value pairs. Unknown names are skipped,
		// and a trailing name with no value is ignored because the loop requires i + 1 to be in
		// range.
		for (int i = 8; i + 1 < tokens.length; i += 2)
		{
			if (tokens[i].equals("tcptype"))
			{
				tcpType = tokens[i + 1];
			}
			if (tokens[i].equals("raddr"))
			{
				relatedAddress = tokens[i + 1];
			}
			else if (tokens[i].equals("rport"))
			{
				relatedPort = Integer.parseInt(tokens[i + 1]);
			}
		}
		// A non-numeric component, priority or port throws NumberFormatException from the parse
		// calls rather than the exceptions thrown above.
		SDPCandidateAttribute attribute = new SDPCandidateAttribute(tokens[0], Integer.parseInt(tokens[1]), Long.parseLong(tokens[3]), tokens[4], Integer.parseInt(tokens[5]), tokens[7], relatedAddress, relatedPort);
		// The transport token is compared without regard to case. Any non-tcp token, such as
		// "UDP", keeps the default "udp". A tcp candidate without a tcptype still becomes tcp,
		// with a null TCP type.
		if (tokens[2].equalsIgnoreCase("tcp"))
		{
			attribute.setTcpType(tcpType);
		}
		return attribute;
	}

	/**
	 * Gets the attribute text, "a=candidate:...", without a line break.
	 */
	@Override
	public String toString()
	{
		// Writes the tokens in the order parse reads them. The stored protocol is written rather
		// than the parsed token, so "UDP" read in upper case comes out as "udp".
		String s = "a=candidate:" + _foundation + " " + _componentId + " " + _protocol + " " + _priority + " " + _connectionAddress + " " + _port + " typ " + _candidateType;
		if (_relatedAddress != null)
		{
			s += " raddr " + _relatedAddress + " rport " + _relatedPort;
		}
		// raddr and rport are written before tcptype. rport is only written together with raddr,
		// so a related port without a related address is dropped.
		if (_tcpType != null)
		{
			s += " tcptype " + _tcpType;
		}
		return s;
	}
}
