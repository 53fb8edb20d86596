// Stands in for the CometChat SDK's sticker keyboard, which the app creates but never shows.
package com.inscripts.Keyboards;

public class StickerKeyboard {
}
