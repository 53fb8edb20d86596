/*
 * Formats chat timestamps for display and holds a static map from message id to tick state that
 * every caller shares. Both formatters first pass the value through correctTimestamp, so callers
 * may give seconds or milliseconds.
 */
package com.alriren.cometchat.helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Chat time helpers and the delivery ticks of sent messages (message id to tick state).
 */
public class Utils {

    public static Map<String, Integer> msgtoTickList = new HashMap<String, Integer>();

    /**
     * The chat server sends seconds; the app keeps milliseconds.
     */
    public static long correctTimestamp(long timestamp) {
        // Values below 100000000000 count as seconds and are multiplied by 1000, e.g. 1000 becomes
        // 1000000; larger values pass through unchanged.
        return timestamp < 100000000000L ? timestamp * 1000 : timestamp;
    }

    public static String convertTimestampToDate(long timestamp) {
        // Gives a 12-hour time with AM or PM, always in English, e.g. 03:05 PM.
        return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(new Date(correctTimestamp(timestamp)));
    }

    /**
     * The time for a message of today, else the day.
     */
    public static String convertTimestampToDateForRecentMssg(long timestamp) {
        Calendar message = Calendar.getInstance();
        message.setTimeInMillis(correctTimestamp(timestamp));
        Calendar today = Calendar.getInstance();
        // Year and day-of-year must both match, so the same day in a past year shows the day
        // number and short month name.
        if (message.get(Calendar.YEAR) == today.get(Calendar.YEAR) && message.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(message.getTime());
        }
        return new SimpleDateFormat("dd MMM", Locale.ENGLISH).format(message.getTime());
    }
}
