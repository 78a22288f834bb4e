package com.calvotro.daysmatter;

import java.util.Map;

/**
 * Ping sends params as form fields, plus caller-supplied extra headers.
 */
public interface SessionPingApi {
    @FormUrlEncoded
    @RequestPath("/api/app_sessions/ping")
    Call<PingResponse> ping(
            @Body RequestBody paramList,
            @FieldMap Map<String, String> params,
            @HeaderMap Map<String, String> headers
    );
}
