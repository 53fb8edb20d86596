package fm.icelink;

import fm.Global;
import fm.TcpAcceptSuccessArgs;

/**
 * Extensions for the TcpAcceptSuccessArgs class.
 */
public abstract class TcpAcceptSuccessArgsExtensions
{
    /**
     * Get the newly created virtual socket. Will be null if using real socket.
     */
    public static VirtualTcpSocket getVirtualAcceptSocket(final TcpAcceptSuccessArgs args)
    {
        // Yields null when no virtual socket was stored under this key, which is the case for
        // accepts on a real socket.
        return (VirtualTcpSocket)Global.tryCast(args.getDynamicValue("fm.icelink.virtualAcceptSocketKey"), VirtualTcpSocket.class);
    }

    /**
     * Set the newly created virtual socket.
     */
    public static void setVirtualAcceptSocket(final TcpAcceptSuccessArgs args, final VirtualTcpSocket value)
    {
        // Must use the same key string as the getter, or readers will see null.
        args.setDynamicValue("fm.icelink.virtualAcceptSocketKey", value);
    }
}
