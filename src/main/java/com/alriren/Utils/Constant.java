/*
 * Keeps app-wide static values and two checks: an email pattern match and whether the device has a
 * connected network.
 */
package com.alriren.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

/**
 * App-wide state and checks.
 */
public class Constant {

    /**
     * Static, so the value lasts only while the process lives and starts as false after a restart.
     */
    public static boolean isCommitchatLogin = false;

    public static String Email = "";

    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

    public static boolean emailValidator(String email) {
        return EMAIL_PATTERN.matcher(email).matches();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo() returns null when no network is active, so that case gives false
        // instead of throwing.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
