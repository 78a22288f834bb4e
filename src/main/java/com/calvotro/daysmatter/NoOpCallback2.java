/*
 * Discards both the response and any failure; the constructor ignores its CloudSyncClient
 * argument, so instances hold no state.
 */
package com.calvotro.daysmatter;

import retrofit2.Call;
import retrofit2.Response;


import okhttp3.ResponseBody;
/**
 * Callback that ignores both the response and failures.
 */
public class NoOpCallback2 implements ApiCallback<ResponseBody>{

    public NoOpCallback2(CloudSyncClient cloudSyncClient) {
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {

    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

    }
}
