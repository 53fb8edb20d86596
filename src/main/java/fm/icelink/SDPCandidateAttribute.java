package fm.icelink;

/**
 * An SDP candidate attribute (RFC 5245 section 15.1), as text
 * "a=candidate:foundation component udp priority address port typ type [raddr address rport port]".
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
		String[] tokens = text.substring(10).trim().split("\\s+");
		if (tokens.length < 8 || !tokens[6].equals("typ"))
		{
			throw new Exception("Invalid SDP candidate attribute: " + s);
		}
		String relatedAddress = null;
		int relatedPort = 0;
		for (int i = 8; i + 1 < tokens.length; i += 2)
		{
			if (tokens[i].equals("raddr"))
			{
				relatedAddress = tokens[i + 1];
			}
			else if (tokens[i].equals("rport"))
			{
				relatedPort = Integer.parseInt(tokens[i + 1]);
			}
		}
		return new SDPCandidateAttribute(tokens[0], Integer.parseInt(tokens[1]), Long.parseLong(tokens[3]), tokens[4], Integer.parseInt(tokens[5]), tokens[7], relatedAddress, relatedPort);
	}

	/**
	 * Gets the attribute text, "a=candidate:...", without a line break.
	 */
	@Override
	public String toString()
	{
		String s = "a=candidate:" + _foundation + " " + _componentId + " udp " + _priority + " " + _connectionAddress + " " + _port + " typ " + _candidateType;
		if (_relatedAddress != null)
		{
			s += " raddr " + _relatedAddress + " rport " + _relatedPort;
		}
		return s;
	}
}
