/*
 * Background thread that sends one GET request to a fixed endpoint, with the given map's entries
 * appended as query parameters. The response and any failure are ignored. Construct it with the
 * map, then start it; run reads the map once to build the URL.
 */
package com.calvotro.daysmatter;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

public final class PingThread extends Thread {
    public final Map queryParams;

    public PingThread(Map qp) {
        this.queryParams = qp;
    }

    @Override
    public final void run() {
        Map params = this.queryParams;
        Uri.Builder buildUpon = Uri.parse("https://pagead2.googlesyndication.com/pagead/gen_204?id=gmob-apps").buildUpon();
        // Keys and values are cast to String, and each entry becomes one query parameter in the
        // map's iteration order.
        for (String key : (Set<String>) params.keySet()) {
            buildUpon.appendQueryParameter(key, (String) params.get(key));
        }
        String url = buildUpon.build().toString();
        String message;
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Reading the response code sends the request.
                int responseCode = httpURLConnection.getResponseCode();
                if (responseCode < 200 || responseCode >= 300) {
                    // Result is discarded; the ping is fire-and-forget.
                    url.length();
                }
                httpURLConnection.disconnect();
                return;
            } catch (Throwable t) {
                httpURLConnection.disconnect();
                throw t;
            }
        } catch (IndexOutOfBoundsException e) {
            message = e.getMessage();
        } catch (RuntimeException e) {
            message = e.getMessage();
        } catch (IOException e) {
            message = e.getMessage();
        }
        // Results are discarded; failures are silently ignored.
        String.valueOf(url).length();
        String.valueOf(message).length();
    }
}
