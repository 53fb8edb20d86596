/*
 * Stores and reads string settings in one private SharedPreferences file, and reformats or stamps
 * date text with English-locale patterns. The two preference methods open the same file by name on
 * each call, so any value set with setGlobalString can be read back with getGlobalString from any
 * screen with a Context.
 */
package com.alriren.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Values kept across screens and launches, and date text helpers.
 */
public class CommonUtility {

    /**
     * Both preference methods open this one file, so keys share one namespace across the app.
     */
    private static final String PREFS_NAME = "alriren_prefs";

    /**
     * A key that was never set reads as "", so callers cannot tell an unset key from an empty
     * value.
     */
    public static String getGlobalString(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    public static void setGlobalString(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply() commits in memory at once and writes to disk in the background, so a read right
        // after this sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Rewrites date text from one pattern to another; text that does not match the first pattern
     * gives "".
     */
    public static String convertDateFormat(String date, String fromPattern, String toPattern) {
        try {
            // A new formatter is built on each call, so no SimpleDateFormat instance is shared
            // between threads.
            Date parsed = new SimpleDateFormat(fromPattern, Locale.ENGLISH).parse(date);
            return new SimpleDateFormat(toPattern, Locale.ENGLISH).format(parsed);
        } catch (ParseException e) {
            return "";
        }
    }

    public static String getCurrentDateTime() {
        // Example: a call at half past three in the afternoon gives text such as "2000-01-31
        // 15:30:00" in the device's time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }
}
