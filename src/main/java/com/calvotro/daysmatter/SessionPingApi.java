package com.calvotro.daysmatter;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Ping sends the body as is, params as query fields, plus caller-supplied extra headers.
 */
public interface SessionPingApi {
    @POST("/api/app_sessions/ping")
    Call<PingResponse> ping(
            @Body RequestBody paramList,
            @QueryMap Map<String, String> params,
            @HeaderMap Map<String, String> headers
    );
}
