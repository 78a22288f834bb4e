/*
 * Runnable that, when run, passes a stored Throwable to a Retrofit callback's onFailure, using the
 * owner's outer field as the call. This lets the failure be handed to an executor and delivered on
 * that executor's thread.
 */
package com.calvotro.daysmatter;

public final class FailureDispatcher implements Runnable {
    public final ErrorDispatchOwner owner;
    public final retrofit2.Callback callback;
    public final Throwable throwable;

    public final void run() {
        this.callback.onFailure(this.owner.outer, throwable);
    }

    public FailureDispatcher(ErrorDispatchOwner owner, retrofit2.Callback callback, Throwable throwable) {
        this.owner = owner;
        this.callback = callback;
        this.throwable = throwable;
    }
}
