package fm.icelink;

import fm.Dynamic;

/**
 * Arguments to send a candidate through a signal provider.
 */
public class SendCandidateArgs extends Dynamic
{
}
