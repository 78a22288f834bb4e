/*
 * Bridges ApiCallback events into a CompletableFuture, completing it exceptionally on failure and
 * normally with the Response on success, so callers can block on or chain the future.
 */
package com.calvotro.daysmatter;

import java.util.concurrent.CompletableFuture;

public class FutureCallback implements ApiCallback {
    public final CompletableFuture future;

    public FutureCallback(ApiService.ServiceCall serviceCall, CompletableFuture future) {
        this.future = future;
    }

    @Override
    public void onFailure(Call call, final Throwable e) {
        this.future.completeExceptionally(e);
    }

    @Override
    public void onResponse(Call call, Response response) {

        this.future.complete(response);
    }
}
