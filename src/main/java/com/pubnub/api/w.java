/*
 * Reports the result of a request on one channel to a Callback. Errors go straight to
 * errorCallback. A response is parsed as a JSON array, and its first element, itself an array,
 * goes to the p instance before the whole array reaches successCallback.
 */
package com.pubnub.api;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

class w extends at {
    final p c;
    final Callback a;
    final String b;

    w(p __pubnub, Callback __callback, String __channel) {
        c = __pubnub;
        a = __callback;
        b = __channel;
    }

    @Override
    public void a(h request, PubnubError error) {
        a.errorCallback(b, error);
    }

    @Override
    public void a(h request, String response) {
        JSONArray json;
        try {
            json = new JSONArray(response);
            // A first element that is not an array throws ClassCastException here, which the last
            // catch reports with code 11.
            JSONArray timeTokenArray = (JSONArray)json.get(0);
            p.access$4800(c, timeTokenArray);

            a.successCallback(b, json);
        }
        catch (JSONException jsone) {
            a.errorCallback(b, PubnubError.a(PubnubError.q, 3));
        }
        catch (IOException e) {
            a.errorCallback(b, PubnubError.a(PubnubError.o, 9, response));
        }
        catch (PubnubException jsone) {
            a.errorCallback(b, p.access$3900(c, jsone, PubnubError.o, 10, response + " : " + jsone.toString()));
        }
        catch (Exception e) {
            a.errorCallback(b, PubnubError.a(PubnubError.o, 11, response + " : " + e.toString()));
        }
    }
}
