/*
 * Runs one form POST off the UI thread. executeNetworkCall checks connectivity, onPreExecute shows
 * a blocking progress dialog, doInBackground calls WebAPICallingClass, and onPostExecute closes
 * the dialog and hands the reply with _serviceId to the listener. The reply is null when the call
 * failed, so listeners must check it, and like any AsyncTask an instance can run only once.
 */
package com.alriren.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.alriren.Utils.Constant;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Posts one request in the background behind a "Loading..." dialog and hands the reply to the
 * listener's getFinalLogger with the request's id.
 */
public class AsyncTaskForFragment extends AsyncTask<String, JSONObject, JSONObject> {
    WebAPICallingClass _class;
    Context _context;
    JsonResponce _listener;
    HashMap<String, String> _dataToPost;
    String _requestType;
    /**
     * Only handed back, so one listener can tell which request a reply belongs to.
     */
    int _serviceId;
    ProgressDialog _dialog;

    public AsyncTaskForFragment(Context con, JsonResponce listener, HashMap<String, String> urlParameter, String _type, int serviceId) {
        _context = con;
        _listener = listener;
        _dataToPost = urlParameter;
        _class = new WebAPICallingClass();
        _requestType = _type;
        _serviceId = serviceId;
    }

    /**
     * When offline the user only sees a toast: the task never runs and the listener is never
     * called.
     */
    public void executeNetworkCall() {
        if (Constant.isNetworkAvailable(_context)) {
            this.execute();
        } else {
            Toast.makeText(_context, "Network not available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        _dialog = new ProgressDialog(_context);
        _dialog.setMessage("Loading...");
        _dialog.setCancelable(false);
        _dialog.show();
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        // The url argument is empty, so the address is the base service URL followed by
        // _requestType.
        return _class.performPostCallDirect("", _dataToPost, _requestType);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        // The dialog is closed before the listener runs, even when the reply is null.
        _dialog.dismiss();
        _listener.getFinalLogger(jsonObject, _serviceId);
    }
}
