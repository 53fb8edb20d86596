/*
 * Holds an IP and port fixed at construction and offers static checks that classify strings as IP
 * literals and as private addresses.
 */
package fm.icelink;

import java.net.InetAddress;

/**
 * An IP address and a port. ICE candidates extend this class.
 */
public class TransportAddress
{
	private String _ipAddress;
	private int _port;

	/**
	 * Creates a transport address.
	 * 
	 * @param ipAddress The IP address.
	 * @param port The port.
	 */
	public TransportAddress(String ipAddress, int port)
	{
		_ipAddress = ipAddress;
		_port = port;
	}

	/**
	 * Gets the IP address.
	 */
	public String getIPAddress()
	{
		return _ipAddress;
	}

	/**
	 * Gets the port.
	 */
	public int getPort()
	{
		return _port;
	}

	/**
	 * Gets the address as "ip:port".
	 */
	@Override
	public String toString()
	{
		// No brackets are added, so an IPv6 address prints as, for example, ::1:3478.
		return _ipAddress + ":" + _port;
	}

	/**
	 * Checks whether a string is an IPv4 or IPv6 address literal (a host name is not).
	 * 
	 * @param s The string to check.
	 * @return True if the string is an IP address.
	 */
	public static boolean isIPAddress(String s)
	{
		if (s == null || s.length() == 0)
		{
			return false;
		}
		// A colon marks an IPv6 candidate. The character check rejects host names before
		// toInetAddress is reached, so getByName only parses a literal.
		if (s.indexOf(':') >= 0)
		{
			// IPv6: only hex digits, colons and (for an embedded IPv4 part) dots.
			if (!s.matches("[0-9a-fA-F:.]+"))
			{
				return false;
			}
			return toInetAddress(s) != null;
		}
		if (!s.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}"))
		{
			return false;
		}
		for (String part : s.split("\\."))
		{
			if (Integer.parseInt(part) > 255)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Checks whether an IP address is private: site-local (10/8, 172.16/12, 192.168/16), loopback,
	 * link-local or an IPv6 unique local address (fc00::/7).
	 * 
	 * @param ipAddress The IP address.
	 * @return True if the address is private.
	 */
	public static boolean isPrivate(String ipAddress)
	{
		if (!isIPAddress(ipAddress))
		{
			return false;
		}
		InetAddress address = toInetAddress(ipAddress);
		if (address == null)
		{
			return false;
		}
		byte[] bytes = address.getAddress();
		// The last test covers fc00::/7: fd12:: has first byte 0xFD, and 0xFD & 0xFE is 0xFC, so
		// the address counts as private.
		return address.isSiteLocalAddress() || address.isLoopbackAddress() || address.isLinkLocalAddress() || (bytes.length == 16 && (bytes[0] & 0xFE) == 0xFC);
	}

	/**
	 * Converts an IP address literal (never a host name) to an InetAddress, or null.
	 */
	static InetAddress toInetAddress(String ipAddress)
	{
		try
		{
			return InetAddress.getByName(ipAddress);
		}
		catch (Exception ex)
		{
			// Any parse failure becomes null, which isPrivate reads as not private.
			return null;
		}
	}
}
