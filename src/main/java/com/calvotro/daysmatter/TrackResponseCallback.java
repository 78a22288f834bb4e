/*
 * Passes a Retrofit ping result to the caller's Kotlin functions, handing back the event and
 * session key lists given at construction. Transport errors and non-success HTTP codes go to
 * onFailure, and 2xx responses go to onSuccess.
 */
package com.calvotro.daysmatter;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TrackResponseCallback implements Callback<PingResponse> {
    public final List eventKeys;
    public final Function2 onSuccess;
    public final Function3 onFailure;
    public final List sessionKeys;

    public TrackResponseCallback(Function2 pairCallback, List eventKeys, List sessionKeys, Function3 ternaryFunction) {
        this.onSuccess = pairCallback;
        this.eventKeys = eventKeys;
        this.sessionKeys = sessionKeys;
        this.onFailure = ternaryFunction;
    }

    @Override
    public void onFailure(Call<PingResponse> call, Throwable th) {
        // A transport error never counts as a server rejection, so the flag is false.
        this.onFailure.invoke(this.eventKeys, this.sessionKeys, Boolean.FALSE);
    }

    @Override
    public void onResponse(Call<PingResponse> call, Response<PingResponse> response) {
        // Any 2xx code counts as success, and the parsed body is not used.
        if (response.isSuccessful()) {
            PingResponse body = response.body();
            this.onSuccess.invoke(this.eventKeys, this.sessionKeys);
            return;
        }
        // Reports whether the server rejected the data (HTTP 422)
        this.onFailure.invoke(this.eventKeys, this.sessionKeys, Boolean.valueOf(response.code() == 422));
    }
}
