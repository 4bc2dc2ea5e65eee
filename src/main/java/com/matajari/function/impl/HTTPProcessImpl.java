/*
 * Sends one text body by HTTP POST and reads the whole answer body back as UTF-8 text. Every
 * failure is turned into the shared FieldParameter.timeout marker. Each call opens and disconnects
 * its own connection, so no state is kept between calls and calls need no order.
 */
package com.matajari.function.impl;

import com.matajari.param.FieldParameter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HTTPProcessImpl {
    /**
     * Timeouts in milliseconds: 10 s to connect, then 30 s for each blocking read of the answer.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 30000;

    /**
     * POSTs the text to the url and returns the answer's body, or the FieldParameter.timeout
     * instance itself when no answer comes.
     */
    public String sendHttpRequest(String url, String text) {
        HttpURLConnection connection = null;
        try {
            // A malformed url throws here and is caught below, so it also returns the timeout
            // marker.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");

            OutputStream out = connection.getOutputStream();
            // The body is written as UTF-8 bytes to match the charset named in the Content-Type
            // header.
            out.write(text.getBytes("UTF-8"));
            out.close();

            // getInputStream throws for 4xx and 5xx statuses, so an error answer also ends in the
            // catch and looks the same as no answer.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Copies the answer in 4096-byte chunks until read returns -1, so a body of any length
            // is read whole.
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            // Any exception returns the FieldParameter.timeout instance itself, which lets callers
            // test for it with ==.
            return FieldParameter.timeout;
        } finally {
            // Runs on both paths, so the connection is released after a successful read as well as
            // after a failure.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
