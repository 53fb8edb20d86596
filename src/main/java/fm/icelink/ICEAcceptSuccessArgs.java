package fm.icelink;

import fm.Dynamic;

/**
 * Arguments of a successful ICE accept.
 */
class ICEAcceptSuccessArgs extends Dynamic
{
}
