package com.calvotro.daysmatter;

import java.io.IOException;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a response to the caller's callback on the main thread; a call cancelled meanwhile is
 * reported as a failure ("Canceled"), as FailureDispatcher reports errors.
 */
public final class SuccessDispatcher implements Runnable {
    public final ErrorDispatchOwner owner;
    public final Callback callback;
    public final Response response;

    public SuccessDispatcher(ErrorDispatchOwner owner, Callback callback, Response response) {
        this.owner = owner;
        this.callback = callback;
        this.response = response;
    }

    public final void run() {
        if (owner.outer.isCanceled()) {
            callback.onFailure(owner.outer, new IOException("Canceled"));
        } else {
            callback.onResponse(owner.outer, response);
        }
    }
}
