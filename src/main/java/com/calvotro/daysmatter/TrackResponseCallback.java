package com.calvotro.daysmatter;

import java.util.List;

/**
 * Retrofit callback that keeps the event and session keys of one request. Both outcome callbacks
 * can then report them.
 */
public final class TrackResponseCallback implements ApiCallback<PingResponse> {
    public final List eventKeys;
    public final PairCallback onSuccess;
    public final TernaryFunction onFailure;
    public final List sessionKeys;

    public TrackResponseCallback(PairCallback pairCallback, List eventKeys, List sessionKeys, TernaryFunction ternaryFunction) {
        this.onSuccess = pairCallback;
        this.eventKeys = eventKeys;
        this.sessionKeys = sessionKeys;
        this.onFailure = ternaryFunction;
    }

    @Override
    public void onFailure(ApiCall<PingResponse> call, Throwable th) {
        // Transport failures report false, meaning the server did not reject the data.
        this.onFailure.invoke(this.eventKeys, this.sessionKeys, Boolean.FALSE);
    }

    @Override
    public void onResponse(ApiCall<PingResponse> call, ApiResponse<PingResponse> response) {
        if (response.rawResponse.isSuccessful()) {
            PingResponse body = response.body;
        }
        // Reports whether the server rejected the data (HTTP 422)
        this.onFailure.invoke(this.eventKeys, this.sessionKeys, Boolean.valueOf(response.rawResponse.code == 422));
    }
}
