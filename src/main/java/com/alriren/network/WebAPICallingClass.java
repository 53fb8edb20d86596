/*
 * Builds a form-encoded body from the map, posts it to serviceUrl + url + serviceName and parses
 * the whole reply as one JSON object. Every failure, from encoding to a non-JSON reply, is caught
 * and becomes null, which AsyncTaskForFragment passes on to its listener.
 */
package com.alriren.network;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts form fields to one service of the server and parses the JSON reply.
 */
public class WebAPICallingClass {

    /**
     * Runs on the calling thread. Returns null when the server can't be reached, answers with an
     * error status or the reply is not JSON.
     */
    public JSONObject performPostCallDirect(String url, HashMap<String, String> urlParameter, String serviceName) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : urlParameter.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Keys and values are URL-encoded in UTF-8, a null value as empty: {a: "x y", b:
                // null} gives a=x+y&b=, in HashMap iteration order rather than insertion order.
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            // The three parts are joined without separators, so serviceUrl needs its trailing
            // slash and url may be empty.
            HttpURLConnection connection = (HttpURLConnection) new URL(SoapServicePath.serviceUrl + url + serviceName).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // For error statuses such as 404 or 500 getInputStream throws, which lands in the
            // catch and returns null.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                reply.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();
            // JSONObject requires the reply to be an object; an array or plain text throws and
            // also gives null.
            return new JSONObject(reply.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
