// Stands in for the CometChat SDK's EmojiTextView: shows the message text as it is (emoji are plain Unicode).
package com.inscripts.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiTextView extends TextView {
    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmojiText(String text) {
        setText(text);
    }
}
