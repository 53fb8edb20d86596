/*
 * Lists this device's IP addresses for one address family by walking the network interfaces that
 * are up, and classifies an address string as IPv4 or IPv6. Both methods are static and keep no
 * state between calls.
 */
package fm.icelink;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Local network details: the IP addresses of this device.
 */
public class LocalNetwork
{
	/**
	 * Gets the addresses of the network interfaces that are up, for one address family. Loopback
	 * addresses come last, so a loopback-only device still gets 127.0.0.1 (or ::1).
	 * 
	 * @param ipv6 True for IPv6 addresses, false for IPv4.
	 * @return The local IP addresses.
	 */
	public static String[] getIPAddresses(boolean ipv6)
	{
		// Loopback addresses are collected apart and appended at the end, so addresses of real
		// interfaces come first in the result.
		ArrayList<String> addresses = new ArrayList<String>();
		ArrayList<String> loopbackAddresses = new ArrayList<String>();
		try
		{
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces()))
			{
				if (!networkInterface.isUp())
				{
					continue;
				}
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses()))
				{
					// Link-local IPv6 addresses need a scope and are left out.
					if ((address instanceof Inet6Address) != ipv6 || address.isLinkLocalAddress())
					{
						continue;
					}
					String ipAddress = address.getHostAddress();
					// Any text from '%' on, a scope suffix that IPv6 text can carry, is cut off,
					// leaving the bare address.
					int scope = ipAddress.indexOf('%');
					if (scope >= 0)
					{
						ipAddress = ipAddress.substring(0, scope);
					}
					(address.isLoopbackAddress() ? loopbackAddresses : addresses).add(ipAddress);
				}
			}
		}
		catch (Exception ex)
		{
			// A failure is logged rather than thrown; the addresses gathered before it are still
			// returned with loopback last, and the array may be empty.
			fm.Log.error("Could not read the local network interfaces.", ex);
		}
		addresses.addAll(loopbackAddresses);
		return addresses.toArray(new String[0]);
	}

	/**
	 * Gets the address type of an IP address.
	 * 
	 * @param ipAddress The IP address.
	 * @return AddressType.IPv4 or AddressType.IPv6, or null when it is not an IP address.
	 */
	public static AddressType getAddressType(String ipAddress)
	{
		if (!TransportAddress.isIPAddress(ipAddress))
		{
			return null;
		}
		// Once the string is known to be an IP address, only IPv6 text contains a colon.
		return ipAddress.indexOf(':') >= 0 ? AddressType.IPv6 : AddressType.IPv4;
	}
}
