package fm.icelink;

import fm.Dynamic;

/**
 * Arguments to send an offer/answer through a signal provider.
 */
public class SendOfferAnswerArgs extends Dynamic
{
}
