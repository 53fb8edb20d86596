/*
 * Redeclares getFinalLogger as abstract so each concrete screen must implement it, since
 * MainAsyncTask uses that screen as both context and listener.
 */
package com.alriren.network;

import android.support.v7.app.AppCompatActivity;

import org.json.JSONObject;

/**
 * Base of the screens that call the server through MainAsyncTask; the reply of each request comes
 * back to getFinalLogger with the request's id.
 */
public abstract class SuperActivity extends AppCompatActivity implements JsonResponce {

    @Override
    public abstract void getFinalLogger(JSONObject response, int service_ID);
}
