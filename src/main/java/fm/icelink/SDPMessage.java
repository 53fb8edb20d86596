/*
 * Holds the session-level SDP fields and an ordered list of media descriptions. parse fills them
 * from text line by line, and toString writes them back. While parsing, lines before the first
 * "m=" line set session fields. Every later line, whatever its type, goes to the parseLine of the
 * latest media description. The ICE credential getters that take a media description fall back to
 * the session values, so a media description may leave its own credentials null.
 */
package fm.icelink;

import java.util.ArrayList;

/**
 * An SDP offer or answer (RFC 4566 with the ICE attributes of RFC 5245): the session lines, the
 * session-level ICE credentials and "a=ice-lite", and one SDPMediaDescription per "m=" line.
 * <p>
 * Build one with the setters and addMediaDescription, write it with toString() (CRLF line
 * endings), and read one with parse(String). Lines it does not know ("b=", "k=", ...) are skipped
 * when parsing; unknown attributes are kept in getAttributes() (session) or
 * SDPMediaDescription.getAttributes() (media).
 */
public class SDPMessage
{
	/**
	 * Default origin: username "-", a session ID equal to the Unix time in seconds at construction
	 * (for example 1234567 ms gives 1234), version 1, and address 0.0.0.0.
	 */
	private String _origin = "- " + (System.currentTimeMillis() / 1000) + " 1 IN IP4 0.0.0.0";
	private String _sessionName = "-";
	private String _iceUfrag;
	private String _icePwd;
	private boolean _iceLite;
	/**
	 * Session "a=" lines other than ice-ufrag, ice-pwd and ice-lite, in the order they were read.
	 * getAttributes hands out this list itself, so callers add to it directly.
	 */
	private ArrayList<String> _attributes = new ArrayList<String>();
	private ArrayList<SDPMediaDescription> _mediaDescriptions = new ArrayList<SDPMediaDescription>();

	/**
	 * Creates an empty SDP message.
	 */
	public SDPMessage()
	{
	}

	/**
	 * Gets the value of the "o=" line.
	 */
	public String getOrigin()
	{
		return _origin;
	}

	public void setOrigin(String value)
	{
		_origin = value;
	}

	/**
	 * Gets the value of the "s=" line.
	 */
	public String getSessionName()
	{
		return _sessionName;
	}

	public void setSessionName(String value)
	{
		_sessionName = value;
	}

	/**
	 * Gets the session-level "a=ice-ufrag", or null.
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
	 * Gets the session-level "a=ice-pwd", or null.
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
	 * Gets whether the session has "a=ice-lite".
	 */
	public boolean getIceLite()
	{
		return _iceLite;
	}

	public void setIceLite(boolean value)
	{
		_iceLite = value;
	}

	/**
	 * Gets the other session-level attributes, as the text after "a=".
	 */
	public ArrayList<String> getAttributes()
	{
		return _attributes;
	}

	/**
	 * Gets the media descriptions in "m=" line order (the SDP media index).
	 */
	public SDPMediaDescription[] getMediaDescriptions()
	{
		// Returns a new array on each call, so changing the array leaves the message unchanged.
		// The descriptions in it are the same objects the message holds.
		return _mediaDescriptions.toArray(new SDPMediaDescription[0]);
	}

	/**
	 * Adds a media description after the present ones.
	 */
	public void addMediaDescription(SDPMediaDescription mediaDescription)
	{
		_mediaDescriptions.add(mediaDescription);
	}

	/**
	 * Gets the ICE username fragment of a media description: its own, else the session's.
	 */
	public String getIceUfrag(SDPMediaDescription mediaDescription)
	{
		// A media-level value takes precedence. If it is null, the session value is used, and that
		// may be null as well.
		return mediaDescription.getIceUfrag() != null ? mediaDescription.getIceUfrag() : _iceUfrag;
	}

	/**
	 * Gets the ICE password of a media description: its own, else the session's.
	 */
	public String getIcePwd(SDPMediaDescription mediaDescription)
	{
		return mediaDescription.getIcePwd() != null ? mediaDescription.getIcePwd() : _icePwd;
	}

	/**
	 * Parses SDP text (LF or CRLF line endings).
	 * 
	 * @param s The SDP text.
	 * @return The message.
	 * @throws Exception If a line is malformed (a bad "m=", "a=rtpmap" or "a=candidate" line).
	 */
	public static SDPMessage parse(String s) throws Exception
	{
		SDPMessage message = new SDPMessage();
		SDPMediaDescription media = null;
		// Splits on LF only; the trim below removes the CR of a CRLF ending and any surrounding
		// blanks.
		for (String rawLine : s.split("\n"))
		{
			String line = rawLine.trim();
			// Skips blank lines and any line that is not of the form "x=...".
			if (line.length() < 2 || line.charAt(1) != '=')
			{
				continue;
			}
			char type = line.charAt(0);
			String value = line.substring(2);
			if (type == 'm')
			{
				// Each "m=" line starts a new current media description; parseMediaLine throws for
				// a malformed line, and so does parse.
				media = SDPMediaDescription.parseMediaLine(value);
				message.addMediaDescription(media);
			}
			else if (media != null)
			{
				// Once a media section has begun, even "o=", "s=" or session attributes are handed
				// to that media description, not to the session.
				media.parseLine(type, value);
			}
			else if (type == 'o')
			{
				message.setOrigin(value);
			}
			else if (type == 's')
			{
				message.setSessionName(value);
			}
			else if (type == 'a')
			{
				if (value.startsWith("ice-ufrag:"))
				{
					// 10 and 8 are the lengths of the prefixes "ice-ufrag:" and "ice-pwd:", so
					// only the credential text is kept.
					message.setIceUfrag(value.substring(10));
				}
				else if (value.startsWith("ice-pwd:"))
				{
					message.setIcePwd(value.substring(8));
				}
				else if (value.equals("ice-lite"))
				{
					// Only the exact text "ice-lite" sets the flag; any variant falls through to
					// the plain attribute list.
					message.setIceLite(true);
				}
				else
				{
					message.getAttributes().add(value);
				}
			}
		}
		return message;
	}

	/**
	 * Gets the SDP text, lines ending with CRLF.
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		// "v=0" and "t=0 0" are always written; parse keeps neither, so a parsed "t=" line is not
		// reproduced.
		sb.append("v=0\r\n");
		sb.append("o=").append(_origin).append("\r\n");
		sb.append("s=").append(_sessionName).append("\r\n");
		sb.append("t=0 0\r\n");
		// Session attributes come out in a fixed order: ice-lite, ice-ufrag, ice-pwd, then the
		// others in list order. Null credentials are omitted.
		if (_iceLite)
		{
			sb.append("a=ice-lite\r\n");
		}
		if (_iceUfrag != null)
		{
			sb.append("a=ice-ufrag:").append(_iceUfrag).append("\r\n");
		}
		if (_icePwd != null)
		{
			sb.append("a=ice-pwd:").append(_icePwd).append("\r\n");
		}
		for (String attribute : _attributes)
		{
			sb.append("a=").append(attribute).append("\r\n");
		}
		for (SDPMediaDescription media : _mediaDescriptions)
		{
			// Each media description appends its own section, in the order the descriptions were
			// added.
			media.write(sb);
		}
		return sb.toString();
	}
}
