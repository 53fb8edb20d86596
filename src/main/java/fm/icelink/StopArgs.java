package fm.icelink;

import fm.Dynamic;

/**
 * Arguments to stop a signal provider.
 */
public class StopArgs extends Dynamic
{
}
