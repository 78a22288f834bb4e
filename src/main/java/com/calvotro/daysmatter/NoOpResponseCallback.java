package com.calvotro.daysmatter;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Answer of the device-token post: the response is ignored and a failure is not retried.
 */
public class NoOpResponseCallback implements ApiCallback<ResponseBody> {
    public NoOpResponseCallback(Object client) {
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }
}
