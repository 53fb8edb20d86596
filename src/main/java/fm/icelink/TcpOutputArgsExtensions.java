package fm.icelink;

import fm.Global;
import fm.TcpOutputArgs;

/**
 * Extensions for the TcpOutputArgs class.
 */
public abstract class TcpOutputArgsExtensions
{
    /**
     * Get the source virtual socket of the data. Null if it was sent with a real socket.
     */
    public static VirtualTcpSocket getVirtualSocket(final TcpOutputArgs args)
    {
        // Yields null when no virtual socket was stored, meaning the data came through a real
        // socket.
        return (VirtualTcpSocket)Global.tryCast(args.getDynamicValue("fm.icelink.virtualSocketKey"), VirtualTcpSocket.class);
    }

    /**
     * Set the source virtual socket of the data.
     */
    public static void setVirtualSocket(final TcpOutputArgs args, final VirtualTcpSocket value)
    {
        // Must use the same key string as the getter, or readers will see null.
        args.setDynamicValue("fm.icelink.virtualSocketKey", value);
    }
}
