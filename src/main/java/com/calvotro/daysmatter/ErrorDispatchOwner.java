package com.calvotro.daysmatter;

import retrofit2.Call;

/**
 * The callback that CallbackCallAdapterFactory.CallbackCall hands to the call it wraps; it keeps
 * the wrapping call (outer), which FailureDispatcher and SuccessDispatcher report to the caller's
 * callback.
 */
public abstract class ErrorDispatchOwner<T> implements ApiCallback<T> {
    public final Call<T> outer;

    public ErrorDispatchOwner(Call<T> outer) {
        this.outer = outer;
    }
}
