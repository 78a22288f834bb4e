/*
 * OkHttp interceptor that rebuilds each outgoing request with app-key, device, locale and
 * auth-token headers before passing it down the chain. The token is read from AppApplication on
 * every call, so a changed value applies to the next request.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.os.Build;

import com.calvotro.daysmatter.ui.application.AppApplication;

import java.io.IOException;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import java.net.URLEncoder;

public class HeaderInterceptor implements Interceptor {
    public Context appContext;
    public String appKey;

    public HeaderInterceptor(Context context, String appKey) {
        // Keeps only the application context, not the Context that was passed in.
        this.appContext = context.getApplicationContext();
        this.appKey = appKey;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The device tag is URL-encoded, so a model "A B" with release 12 becomes
        // "android-A+B-12".
        String devices = URLEncoder.encode("android" + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE, "UTF-8");

        Request.Builder builder = request.newBuilder();

        builder.addHeader("IC-App", appKey);
        builder.addHeader("IC-Auth-App", appKey);
        builder.addHeader("IC-Devices", devices);
        // addHeader appends, so the IC-* headers add to any existing values, while header() below
        // replaces them.
        builder.addHeader("IC-Locale", appContext.getString(com.calvotro.clover_cloud.R.string.cs_ic_locale));
        builder.header("Content-Type", "application/json");
        builder.header("Accept", "application/json");
        builder.header("Connection", "close");

        String authToken = AppApplication.appString;
        if (authToken == null) {
            // A missing token still sends IC-Auth-Token, with an empty value.
            authToken = "";
        }
        builder.addHeader("IC-Auth-Token", authToken);
        return chain.proceed(builder.build());
    }
}
