/*
 * Callback contract: jsonobj is null when the request failed or the reply was not a JSON object.
 */
package com.alriren.network;

import org.json.JSONObject;

/**
 * Receives the parsed server reply of one request, with the id the caller gave the request.
 */
public interface JsonResponce {

    void getFinalLogger(JSONObject jsonobj, int service_ID);
}
