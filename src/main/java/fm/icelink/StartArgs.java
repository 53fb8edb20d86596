package fm.icelink;

import fm.Dynamic;

/**
 * Arguments to start a signal provider.
 */
public class StartArgs extends Dynamic
{
}
