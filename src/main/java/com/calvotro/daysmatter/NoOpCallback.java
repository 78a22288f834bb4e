/*
 * Accepts raw-body responses and failures and ignores both; the constructor does not keep its
 * client.
 */
package com.calvotro.daysmatter;

import retrofit2.Call;
import retrofit2.Response;


import okhttp3.ResponseBody;
public class NoOpCallback implements ApiCallback<ResponseBody> {
    public NoOpCallback(CloudSyncClient client) {
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }
}
