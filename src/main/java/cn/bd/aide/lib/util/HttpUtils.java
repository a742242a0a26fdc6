/*
 * Fetches a URL's whole body into memory through HttpURLConnection. Every failure path returns an
 * empty array, so callers check the length rather than test for null.
 */
package cn.bd.aide.lib.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain GET of a resource's bytes.
 */
public class HttpUtils {

    /**
     * In milliseconds. It is used for both the connect and the read timeout whenever the caller
     * passes 0 or less.
     */
    private static final int DEFAULT_TIMEOUT = 15000;

    /**
     * The body of a GET to url. timeout is in milliseconds, 0 for the default. A failed request
     * gives an empty array, never null.
     */
    public static byte[] getBytes(String url, int timeout) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout > 0 ? timeout : DEFAULT_TIMEOUT);
            connection.setReadTimeout(timeout > 0 ? timeout : DEFAULT_TIMEOUT);
            // Any status but 200, even another 2xx, gives the same empty array as a network error,
            // so callers cannot tell the two apart.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new byte[0];
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        } finally {
            // This runs after the stream is closed and the result is built, so the connection is
            // released on every path, including an early return.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
