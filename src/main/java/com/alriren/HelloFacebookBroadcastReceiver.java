/*
 * Overrides both app-call result callbacks of the Facebook SDK receiver with empty bodies, so
 * success and failure are both ignored.
 */
package com.alriren;

import android.os.Bundle;

import com.facebook.FacebookBroadcastReceiver;

public class HelloFacebookBroadcastReceiver extends FacebookBroadcastReceiver {
    @Override
    protected void onSuccessfulAppCall(String appCallId, String action, Bundle extras) {
    }

    @Override
    protected void onFailedAppCall(String appCallId, String action, Bundle extras) {
    }
}
