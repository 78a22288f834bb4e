/*
 * Receives the URL, response code, error, body and headers of a finished request.
 */
package com.calvotro.daysmatter;

import java.util.List;
import java.util.Map;

public interface ResponseCallback {
    void onResponse(String url, int responseCode, Throwable error, byte[] body, Map<String, List<String>> headers);
}
