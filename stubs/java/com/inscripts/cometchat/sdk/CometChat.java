// Stands in for the CometChat SDK client: talks over HTTP to the chat part of the stand-in server (stubserver), callbacks on the main looper.
package com.inscripts.cometchat.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inscripts.interfaces.Callbacks;
import com.inscripts.interfaces.SubscribeCallbacks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One chat client per process. login() remembers the chat user; subscribe() polls the server for that user's
 * new messages and hands them, with the user's profile and online friends, to the subscriber. Requests go to
 * &lt;chat url&gt;[/cometchat]/&lt;action&gt; as form posts, through the JVM's proxy settings.
 */
public class CometChat {
    private static final long POLL_MS = 1000;
    private static CometChat instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile String url = "";
    private volatile String userId;
    private volatile SubscribeCallbacks subscriber;
    private volatile boolean profileSent;
    private volatile Thread poller;

    private CometChat() {
    }

    /**
     * The context and API key are ignored here. The SDK uses the key to identify the site it talks
     * to.
     */
    public static synchronized CometChat getInstance(Context context, String apiKey) {
        if (instance == null) instance = new CometChat();
        return instance;
    }

    public void setCometChatUrl(String url) {
        this.url = url;
    }

    public boolean isLoggedIn() {
        return userId != null;
    }

    /** Logs in with a user's name and password; success gives {"id","n"}. */
    public void login(String siteUrl, final String userName, final String password, final Callbacks callbacks) {
        if (siteUrl != null && !siteUrl.isEmpty()) url = siteUrl;
        call(callbacks, new Request() {
            public JSONObject run() throws IOException, JSONException {
                JSONObject reply = post("login", "username", userName, "password", password);
                if ("1".equals(reply.optString("status"))) {
                    userId = reply.getString("id");
                    profileSent = false;
                }
                return reply;
            }
        });
    }

    /** Gives {"id","n","s"} of a chat user. */
    public void getUserInfo(final String id, Callbacks callbacks) {
        call(callbacks, new Request() {
            public JSONObject run() throws IOException, JSONException {
                return post("user_info", "id", id);
            }
        });
    }

    /** Sends a text message from the logged-in user; success gives the stored message. */
    public void sendMessage(final String toId, final String message, Callbacks callbacks) {
        call(callbacks, new Request() {
            public JSONObject run() throws IOException, JSONException {
                return post("send", "from", String.valueOf(userId), "to", toId, "message", message);
            }
        });
    }

    /**
     * Delivers the logged-in user's profile and online friends, then every message to or from the user, as they
     * come. A later call hands the subscription to the new callbacks. It waits while no user is logged in.
     */
    public synchronized void subscribe(boolean mode, SubscribeCallbacks callbacks) {
        subscriber = callbacks;
        profileSent = false;
        if (poller != null) return;
        poller = new Thread(new Runnable() {
            public void run() {
                poll();
            }
        }, "cometchat-poll");
        poller.setDaemon(true);
        poller.start();
    }

    public synchronized void unsubscribe() {
        Thread t = poller;
        poller = null;
        if (t != null) t.interrupt();
    }

    private void poll() {
        String lastId = "0", lastUser = null;
        try {
            while (poller == Thread.currentThread()) {
                String me = userId;
                if (me != null) {
                    if (!me.equals(lastUser)) lastId = "0";
                    lastUser = me;
                    final JSONObject reply = post("receive", "id", me, "after", lastId);
                    final SubscribeCallbacks s = subscriber;
                    if (!profileSent) {
                        profileSent = true;
                        main.post(new Runnable() {
                            public void run() {
                                s.gotProfileInfo(reply.optJSONObject("profile"));
                                s.gotOnlineList(reply.optJSONObject("online"));
                            }
                        });
                    }
                    JSONArray messages = reply.getJSONArray("messages");
                    for (int i = 0; i < messages.length(); i++) {
                        final JSONObject m = messages.getJSONObject(i);
                        lastId = m.getString("id");
                        main.post(new Runnable() {
                            public void run() {
                                s.onMessageReceived(m);
                            }
                        });
                    }
                }
                Thread.sleep(POLL_MS);
            }
        } catch (InterruptedException e) {
            // unsubscribed
        } catch (final Exception e) {
            final SubscribeCallbacks s = subscriber;
            synchronized (this) {
                if (poller != Thread.currentThread()) return;
                poller = null;
            }
            main.post(new Runnable() {
                public void run() {
                    s.onError(error(e));
                }
            });
        }
    }

    private interface Request {
        JSONObject run() throws IOException, JSONException;
    }

    private void call(final Callbacks callbacks, final Request request) {
        new Thread(new Runnable() {
            public void run() {
                JSONObject reply;
                try {
                    reply = request.run();
                } catch (Exception e) {
                    reply = error(e);
                }
                final JSONObject r = reply;
                main.post(new Runnable() {
                    public void run() {
                        if ("1".equals(r.optString("status"))) callbacks.successCallback(r);
                        else callbacks.failCallback(r);
                    }
                });
            }
        }, "cometchat-call").start();
    }

    private static JSONObject error(Exception e) {
        JSONObject o = new JSONObject();
        try {
            o.put("status", "0").put("message", String.valueOf(e));
        } catch (JSONException ignored) {
        }
        return o;
    }

    private JSONObject post(String action, String... keysAndValues) throws IOException, JSONException {
        String base = url.replaceAll("/+$", "");
        if (!base.startsWith("http")) base = "http://" + base;
        if (!base.endsWith("/cometchat")) base += "/cometchat";
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/" + action).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        in.close();
        return new JSONObject(bytes.toString("UTF-8"));
    }
}
