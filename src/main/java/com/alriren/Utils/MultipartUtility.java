/*
 * Builds and sends one multipart/form-data POST. The constructor opens the connection and its
 * output stream. Each addFormField or addFilePart call writes its part straight to that stream.
 * finish() writes the closing boundary, sends the request, and returns the reply body. Parts must
 * be added before finish(), and an instance serves only one request.
 */
package com.alriren.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One multipart/form-data POST: form fields and files are written as they are added, finish()
 * sends the request and returns the reply body.
 */
public class MultipartUtility {
    /**
     * Multipart headers and boundaries must end with CRLF, not a bare newline.
     */
    private static final String LINE_FEED = "\r\n";
    private final String boundary;
    private final String charset;
    private final HttpURLConnection httpConn;
    private final OutputStream outputStream;

    public MultipartUtility(String requestURL, String charset) throws IOException {
        this.charset = charset;
        // The boundary must not appear inside any part; the current time makes a value such as
        // "===1700000000000===".
        boundary = "===" + System.currentTimeMillis() + "===";
        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Fetching the output stream starts the request, so the method and headers must be set
        // before this line.
        outputStream = httpConn.getOutputStream();
    }

    public void addFormField(String name, String value) throws IOException {
        // Each part starts with "--" and the boundary, then its headers, a blank line, and its
        // value.
        write("--" + boundary + LINE_FEED
                + "Content-Disposition: form-data; name=\"" + name + "\"" + LINE_FEED
                + "Content-Type: text/plain; charset=" + charset + LINE_FEED + LINE_FEED
                + value + LINE_FEED);
    }

    public void addFilePart(String fieldName, String filePath) throws IOException {
        File uploadFile = new File(filePath);
        write("--" + boundary + LINE_FEED
                + "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + uploadFile.getName() + "\"" + LINE_FEED
                + "Content-Type: application/octet-stream" + LINE_FEED + LINE_FEED);
        FileInputStream inputStream = new FileInputStream(uploadFile);
        byte[] buffer = new byte[4096];
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            // The file is copied in 4096-byte chunks, so large files are never held in memory
            // whole.
            outputStream.write(buffer, 0, bytesRead);
        }
        inputStream.close();
        write(LINE_FEED);
    }

    /**
     * Ends the request and reads the whole reply; a reply status other than 200 throws.
     */
    public String finish() throws IOException {
        // The closing boundary adds a trailing "--" and ends the body. Parts written after this
        // line would fall outside the body.
        write("--" + boundary + "--" + LINE_FEED);
        outputStream.close();
        // Reading the status waits for the server's reply to the whole request.
        int status = httpConn.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IOException("Server returned status: " + status);
        }
        InputStream in = httpConn.getInputStream();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            reply.write(buffer, 0, n);
        }
        in.close();
        httpConn.disconnect();
        // The reply bytes are decoded with the same charset used for the request.
        return reply.toString(charset);
    }

    private void write(String text) throws IOException {
        outputStream.write(text.getBytes(charset));
    }
}
