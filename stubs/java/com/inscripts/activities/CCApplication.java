// Stands in for the CometChat SDK's application class; the chat stand-in needs no set-up of its own.
package com.inscripts.activities;

import android.app.Application;

public class CCApplication extends Application {
}
