package fm.icelink;

import fm.Dynamic;

/**
 * Arguments of a candidate received by a signal provider.
 */
public class ReceiveCandidateArgs extends Dynamic
{
}
