// Stands in for the CometChat SDK's Logger: writes to the Android log.
package com.inscripts.utils;

import android.util.Log;

public class Logger {
    public static void debug(String message) {
        Log.d("CometChat", message);
    }
}
