package com.calvotro.daysmatter;

import android.content.Context;
import android.os.Build;

import com.calvotro.daysmatter.ui.application.AppApplication;

import java.io.IOException;
import java.net.URLEncoder;

public class HeaderInterceptor implements RequestInterceptor {
    public Context appContext;
    public String appKey;

    public HeaderInterceptor(Context context, String appKey) {
        // Holds the application context so the interceptor doesn't keep an Activity alive.
        this.appContext = context.getApplicationContext();
        this.appKey = appKey;
    }

    @Override
    public HttpResponse intercept(RequestInterceptor.Chain chain) throws IOException {
        InterceptorChain chainImpl = (InterceptorChain) chain;
        HttpRequest2 request = chainImpl.request;
        // Builds "android-<model>-<release>", URL-encoded so spaces become '+'. For example, model
        // "X 1" with release "13" gives "android-X+1-13".
        String devices = URLEncoder.encode("android" + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE, "UTF-8");

        HttpRequest2.HttpRequestBuilder builder = new HttpRequest2.HttpRequestBuilder(request);

        builder.headers.add("IC-App", appKey);
        builder.headers.add("IC-Auth-App", appKey);
        builder.headers.add("IC-Devices", devices);
        builder.headers.add("IC-Locale", appContext.getString(com.calvotro.clover_cloud.R.string.cs_ic_locale));
        builder.setHeader("Content-Type", "application/json");
        builder.setHeader("Accept", "application/json");
        builder.setHeader("Connection", "close");

        String authToken = AppApplication.authToken;
        // A missing token is sent as an empty value, so the auth header is always present.
        if (authToken == null) {
            authToken = "";
        }
        builder.headers.add("IC-Auth-Token", authToken);
        HttpRequest2 request2 = builder.build();
        // Forwards the rebuilt request with the chain's existing stream, codec and connection.
        return chainImpl.proceed(request2, chainImpl.streamAllocation, chainImpl.httpCodec, chainImpl.connection);
    }
}
