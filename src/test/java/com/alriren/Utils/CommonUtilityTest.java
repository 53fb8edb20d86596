package com.alriren.Utils;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

/**
 * Checks CommonUtility's date helpers: the current time reads back through the feed pattern, a
 * fixed time reformats to day-month and hour-minute, and empty input converts to empty text.
 */
public class CommonUtilityTest {

    @Test
    public void currentDateTimeReadsBackInTheFeedPatterns() {
        String now = CommonUtility.getCurrentDateTime();
        // getCurrentDateTime must produce yyyy-MM-dd HH:mm:ss text, or converting it would not
        // give back today's date.
        assertEquals(new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH).format(new Date()),
                CommonUtility.convertDateFormat(now, "yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy"));
        assertEquals("05 Mar", CommonUtility.convertDateFormat("2016-03-05 17:42:09", "yyyy-MM-dd HH:mm:ss", "dd MMM"));
        assertEquals("17:42", CommonUtility.convertDateFormat("2016-03-05 17:42:09", "yyyy-MM-dd HH:mm:ss", "HH:mm"));
    }

    @Test
    public void textNotInThePatternGivesEmptyText() {
        assertEquals("", CommonUtility.convertDateFormat("", "yyyy-MM-dd HH:mm:ss", "dd MMM"));
    }
}
