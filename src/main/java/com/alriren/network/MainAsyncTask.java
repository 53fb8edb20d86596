/*
 * Passes the activity twice: as the Context for the dialog and toast, and as the listener that
 * gets the reply.
 */
package com.alriren.network;

import java.util.HashMap;

/**
 * AsyncTaskForFragment for a screen that is itself the listener.
 */
public class MainAsyncTask extends AsyncTaskForFragment {

    public MainAsyncTask(SuperActivity activity, HashMap<String, String> urlParameter, String _type, int serviceId) {
        super(activity, activity, urlParameter, _type, serviceId);
    }
}
