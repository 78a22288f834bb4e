package com.calvotro.daysmatter;

/**
 * Callback notified of an error or of completion.
 */

public interface ErrorCallback {
    /**
     * Called when an error occurs.
     *
     * @param throwable the error
     */
    void onError(Throwable throwable);

    /**
     * On completion.
     */
    void onComplete();
}
