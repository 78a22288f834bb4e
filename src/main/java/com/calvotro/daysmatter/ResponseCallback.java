package com.calvotro.daysmatter;

import java.util.List;
import java.util.Map;

public interface ResponseCallback {
    /**
     * Gets the URL, response code, any error, body bytes and headers of one request.
     */
    void onResponse(String str, int i, Throwable th, byte[] bArr, Map<String, List<String>> map);
}
