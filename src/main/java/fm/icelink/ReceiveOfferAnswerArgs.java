package fm.icelink;

import fm.Dynamic;

/**
 * Arguments of an offer/answer received by a signal provider.
 */
public class ReceiveOfferAnswerArgs extends Dynamic
{
}
