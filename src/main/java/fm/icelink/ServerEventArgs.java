package fm.icelink;

import fm.Dynamic;

/**
 * Arguments of a server event.
 */
public class ServerEventArgs extends Dynamic
{
}
