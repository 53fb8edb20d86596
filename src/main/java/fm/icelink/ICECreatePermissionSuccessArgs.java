package fm.icelink;

import fm.Dynamic;

/**
 * Arguments of a successful TURN CreatePermission.
 */
class ICECreatePermissionSuccessArgs extends Dynamic
{
}
