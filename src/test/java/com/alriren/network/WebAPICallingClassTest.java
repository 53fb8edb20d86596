package com.alriren.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alriren.Utils.MultipartUtility;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The app's hosts are reached through the proxy settings; this server answers with the request
 * line and body it got.
 */
public class WebAPICallingClassTest {

    private HttpServer server;

    @Before
    public void startEchoServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            HashMap<String, String> data = new HashMap<>();
            data.put("status", "1");
            data.put("uri", exchange.getRequestURI().toString());
            data.put("type", exchange.getRequestHeaders().getFirst("Content-Type"));
            data.put("body", body.toString("UTF-8"));
            HashMap<String, Object> envelope = new HashMap<>();
            envelope.put("data", new JSONObject(data));
            byte[] reply = new JSONObject(envelope).toString().getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void postsEncodedFieldsToTheServiceAndParsesTheReply() throws Exception {
        HashMap<String, String> urlParameter = new HashMap<>();
        urlParameter.put("email_id", "a+b@x.example");
        urlParameter.put("comment", "sets & reps = 5x5");
        JSONObject data = new WebAPICallingClass().performPostCallDirect("", urlParameter, "make_comment").getJSONObject("data");

        assertEquals("http://fitness-app.example/App_controller/make_comment", data.getString("uri"));
        HashMap<String, String> received = new HashMap<>();
        for (String pair : data.getString("body").split("&")) {
            String[] kv = pair.split("=");
            received.put(java.net.URLDecoder.decode(kv[0], "UTF-8"), java.net.URLDecoder.decode(kv[1], "UTF-8"));
        }
        assertEquals(urlParameter, received);
    }

    @Test
    public void unreachableServerGivesNull() {
        server.stop(0);
        assertNull(new WebAPICallingClass().performPostCallDirect("", new HashMap<String, String>(), "login"));
    }

    @Test
    public void multipartSendsFieldsAndFileAndReturnsTheReplyBody() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        MultipartUtility mu = new MultipartUtility("http://api.example/App_controller/add_user_photo", "UTF-8");
        mu.addFormField("user_id", "7");
        mu.addFilePart("photo_image[]", photo.getPath());
        JSONObject data = new JSONObject(mu.finish()).getJSONObject("data");

        String boundary = data.getString("type").split("boundary=")[1];
        String body = data.getString("body");
        assertEquals("--" + boundary + "\r\nContent-Disposition: form-data; name=\"user_id\"\r\n"
                + "Content-Type: text/plain; charset=UTF-8\r\n\r\n7\r\n"
                + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"photo_image[]\"; filename=\"" + photo.getName() + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n\u0001\u0002\u0003\r\n"
                + "--" + boundary + "--\r\n", body);
    }
}
