/*
 * Holds one SDP media section, built from text and written back out. parseMediaLine creates the
 * section from the m= line, each following c= or a= line goes through parseLine, and write emits
 * the section in a fixed order. Known attributes go into typed fields, and rtpmap lines fill in
 * formats already listed on the m= line. All other attributes are kept as text in the order they
 * arrive. Because rtpmap looks up formats by payload type, parseMediaLine must run before the
 * lines beneath it are parsed.
 */
package fm.icelink;

import java.util.ArrayList;

/**
 * One media description of an SDP message: the "m=" line and the lines below it up to the next
 * "m=" line.
 */
public class SDPMediaDescription
{
	private String _mediaType;
	private int _port;
	private String _transportProtocol;
	private String _connectionAddress;
	private String _iceUfrag;
	private String _icePwd;
	private Direction _direction;
	private boolean _rtcpMux;
	/**
	 * Holds one entry per numeric format token of the m= line, in that order; rtpmap lines fill in
	 * their encoding details later.
	 */
	private ArrayList<StreamFormat> _formats = new ArrayList<StreamFormat>();
	private ArrayList<SDPCandidateAttribute> _candidates = new ArrayList<SDPCandidateAttribute>();
	private ArrayList<String> _attributes = new ArrayList<String>();
	/**
	 * Holds the non-numeric format tokens of the m= line, kept only so that write can reproduce
	 * them after the numeric ones.
	 */
	private ArrayList<String> _otherFormats = new ArrayList<String>();

	/**
	 * Creates a media description.
	 * 
	 * @param mediaType The media type ("audio", "video", "application").
	 * @param port The media port ("m=" line).
	 * @param transportProtocol The transport protocol, e.g. "RTP/AVP".
	 */
	public SDPMediaDescription(String mediaType, int port, String transportProtocol)
	{
		_mediaType = mediaType;
		_port = port;
		_transportProtocol = transportProtocol;
	}

	public String getMediaType()
	{
		return _mediaType;
	}

	public int getPort()
	{
		return _port;
	}

	public void setPort(int value)
	{
		_port = value;
	}

	public String getTransportProtocol()
	{
		return _transportProtocol;
	}

	/**
	 * Gets the address of the "c=" line ("IN IP4 address"), or null.
	 */
	public String getConnectionAddress()
	{
		return _connectionAddress;
	}

	public void setConnectionAddress(String value)
	{
		_connectionAddress = value;
	}

	/**
	 * Gets the media-level "a=ice-ufrag", or null (then the session-level value applies).
	 */
	public String getIceUfrag()
	{
		return _iceUfrag;
	}

	public void setIceUfrag(String value)
	{
		_iceUfrag = value;
	}

	/**
	 * Gets the media-level "a=ice-pwd", or null (then the session-level value applies).
	 */
	public String getIcePwd()
	{
		return _icePwd;
	}

	public void setIcePwd(String value)
	{
		_icePwd = value;
	}

	/**
	 * Gets the direction ("a=sendrecv", "a=sendonly", "a=recvonly", "a=inactive"), or null when
	 * none is given.
	 */
	public Direction getDirection()
	{
		return _direction;
	}

	public void setDirection(Direction value)
	{
		_direction = value;
	}

	/**
	 * Gets whether "a=rtcp-mux" is present (RTP and RTCP share one component).
	 */
	public boolean getRtcpMux()
	{
		return _rtcpMux;
	}

	public void setRtcpMux(boolean value)
	{
		_rtcpMux = value;
	}

	/**
	 * Gets the formats in "m=" line order. Payload type from the "m=" line; encoding name, clock
	 * rate and encoding parameters from its "a=rtpmap" line (null/0 without one).
	 */
	public ArrayList<StreamFormat> getFormats()
	{
		return _formats;
	}

	/**
	 * Gets the "a=candidate" lines.
	 */
	public ArrayList<SDPCandidateAttribute> getCandidates()
	{
		return _candidates;
	}

	/**
	 * Gets every other attribute, as the text after "a=" (e.g. "mid:0", "fmtp:96 ...").
	 */
	public ArrayList<String> getAttributes()
	{
		return _attributes;
	}

	/**
	 * Handles one line with its type character and value already split apart. Types other than c
	 * and a are ignored. Parse errors from candidate or rtpmap values are thrown to the caller.
	 */
	void parseLine(char type, String value) throws Exception
	{
		if (type == 'c')
		{
			// Takes the last token as the address, so "IN IP6 ::1" gives "::1".
			String[] tokens = value.split(" ");
			_connectionAddress = tokens[tokens.length - 1];
		}
		else if (type == 'a')
		{
			String name = value;
			String attributeValue = null;
			// Splits at the first colon only, so values containing colons stay whole. A flag such
			// as "rtcp-mux" has no colon, and attributeValue stays null.
			int colon = value.indexOf(':');
			if (colon >= 0)
			{
				name = value.substring(0, colon);
				attributeValue = value.substring(colon + 1);
			}
			if (name.equals("candidate"))
			{
				// The full value, including "candidate:", is passed because
				// SDPCandidateAttribute.parse requires that prefix.
				_candidates.add(SDPCandidateAttribute.parse(value));
			}
			else if (name.equals("ice-ufrag"))
			{
				_iceUfrag = attributeValue;
			}
			else if (name.equals("ice-pwd"))
			{
				_icePwd = attributeValue;
			}
			else if (name.equals("rtcp-mux"))
			{
				_rtcpMux = true;
			}
			else if (name.equals("sendrecv"))
			{
				// Direction attributes overwrite one another, so the last one in the section wins.
				_direction = Direction.SendReceive;
			}
			else if (name.equals("sendonly"))
			{
				_direction = Direction.SendOnly;
			}
			else if (name.equals("recvonly"))
			{
				_direction = Direction.ReceiveOnly;
			}
			else if (name.equals("inactive"))
			{
				_direction = Direction.Inactive;
			}
			else if (name.equals("rtpmap") && attributeValue != null)
			{
				// rtpmap:<payload type> <encoding name>/<clock rate>[/<encoding parameters>]
				String[] tokens = attributeValue.split(" ", 2);
				// A non-numeric payload type throws here. An rtpmap for a payload type not listed
				// on the m= line finds no format and is discarded, not kept in the attribute list.
				StreamFormat format = getFormat(Integer.parseInt(tokens[0]));
				if (format != null && tokens.length > 1)
				{
					String[] parts = tokens[1].split("/");
					format.setEncodingName(parts[0]);
					// For example, "opus/48000/2" gives encoding name opus, clock rate 48000 and
					// parameters "2", while "PCMU/8000" leaves the parameters null.
					format.setClockRate(parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
					format.setEncodingParameters(parts.length > 2 ? parts[2] : null);
				}
			}
			else
			{
				// Keeps the whole text after "a=", name and value together, so write can emit it
				// unchanged.
				_attributes.add(value);
			}
		}
	}

	private StreamFormat getFormat(int payloadType)
	{
		for (StreamFormat format : _formats)
		{
			if (format.getPayloadType() == payloadType)
			{
				return format;
			}
		}
		return null;
	}

	/**
	 * Expects the text after "m=", split on single spaces. A port such as "9/2" keeps only 9, so
	 * the port count is not written back.
	 */
	static SDPMediaDescription parseMediaLine(String value)
	{
		// m=<media> <port> <proto> <fmt> ...
		String[] tokens = value.split(" ");
		SDPMediaDescription media = new SDPMediaDescription(tokens[0], Integer.parseInt(tokens[1].split("/")[0]), tokens[2]);
		for (int i = 3; i < tokens.length; i++)
		{
			// Only all-digit tokens become formats; any other token is kept in the list of other
			// formats.
			if (tokens[i].matches("\\d+"))
			{
				StreamFormat format = new StreamFormat();
				format.setPayloadType(Integer.parseInt(tokens[i]));
				media.getFormats().add(format);
			}
			else
			{
				media._otherFormats.add(tokens[i]);
			}
		}
		return media;
	}

	/**
	 * Output order is the m= line, c=, ice-ufrag, ice-pwd, rtpmap lines, other attributes,
	 * rtcp-mux, direction, then candidates, each ending in CRLF. Because lines are grouped by
	 * kind, this order can differ from the parsed input.
	 */
	void write(StringBuilder sb)
	{
		sb.append("m=").append(_mediaType).append(' ').append(_port).append(' ').append(_transportProtocol);
		for (StreamFormat format : _formats)
		{
			sb.append(' ').append(format.getPayloadType());
		}
		for (String otherFormat : _otherFormats)
		{
			sb.append(' ').append(otherFormat);
		}
		sb.append("\r\n");
		if (_connectionAddress != null)
		{
			// An address containing a colon is written as IP6 and any other as IP4, so "::1" gives
			// "c=IN IP6 ::1".
			sb.append("c=IN ").append(_connectionAddress.indexOf(':') >= 0 ? "IP6 " : "IP4 ").append(_connectionAddress).append("\r\n");
		}
		if (_iceUfrag != null)
		{
			sb.append("a=ice-ufrag:").append(_iceUfrag).append("\r\n");
		}
		if (_icePwd != null)
		{
			sb.append("a=ice-pwd:").append(_icePwd).append("\r\n");
		}
		for (StreamFormat format : _formats)
		{
			// A format with no encoding name gets no rtpmap line. A clock rate of 0 is still
			// written, as "/0".
			if (format.getEncodingName() != null)
			{
				sb.append("a=rtpmap:").append(format.getPayloadType()).append(' ').append(format.getEncodingName()).append('/').append(format.getClockRate());
				if (format.getEncodingParameters() != null)
				{
					sb.append('/').append(format.getEncodingParameters());
				}
				sb.append("\r\n");
			}
		}
		for (String attribute : _attributes)
		{
			sb.append("a=").append(attribute).append("\r\n");
		}
		if (_rtcpMux)
		{
			sb.append("a=rtcp-mux\r\n");
		}
		if (_direction != null)
		{
			sb.append(getDirectionAttribute(_direction)).append("\r\n");
		}
		for (SDPCandidateAttribute candidate : _candidates)
		{
			sb.append(candidate.toString()).append("\r\n");
		}
	}

	/**
	 * write checks for null before calling this. Any direction not matched below is written as
	 * sendrecv.
	 */
	private static String getDirectionAttribute(Direction direction)
	{
		if (direction == Direction.SendOnly)
		{
			return "a=sendonly";
		}
		if (direction == Direction.ReceiveOnly)
		{
			return "a=recvonly";
		}
		if (direction == Direction.Inactive)
		{
			return "a=inactive";
		}
		return "a=sendrecv";
	}
}
