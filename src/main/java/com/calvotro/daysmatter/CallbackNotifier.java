/*
 * Captures the outcome of a request (URL, response code, error, body and headers) and passes it to
 * a ResponseCallback when run. This lets the delivery be handed to any executor or thread that
 * runs Runnables.
 */
package com.calvotro.daysmatter;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class CallbackNotifier implements Runnable {

    public final ResponseCallback callback;
    public final int responseCode;
    public final Throwable error;
    public final byte[] body;
    public final String url;
    public final Map<String, List<String>> headers;

    /**
     * Only the callback is checked for null. Error, body, URL and headers may be null and are
     * passed through as given.
     */
    public CallbackNotifier(String url, ResponseCallback responseCallback, int responseCode, Throwable error, byte[] body, Map headers) {
        Objects.requireNonNull(responseCallback, "null reference");
        this.callback = responseCallback;
        this.responseCode = responseCode;
        this.error = error;
        this.body = body;
        this.url = url;
        this.headers = headers;
    }

    @Override
    public final void run() {
        this.callback.onResponse(this.url, this.responseCode, this.error, this.body, this.headers);
    }
}
