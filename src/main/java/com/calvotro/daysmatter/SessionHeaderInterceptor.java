/*
 * OkHttp interceptor that stamps each request with JSON content headers and with device, app,
 * locale and user-agent headers. These are built from the registered SessionConfiguration, the
 * system display density and Build fields. After the call it rebuilds the response, and when the
 * server sends Cl-Time it wraps the body in a ForwardingResponseBody carrying that value. Any
 * exception, checked ones included, is rethrown as the same object.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import android.app.Application;
import android.content.res.Resources;
import android.os.Build;

import java.net.URLEncoder;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class SessionHeaderInterceptor implements Interceptor {

    /**
     * Read once at construction, so a later change to the resource or the app locale is not picked
     * up.
     */
    public final String appLocale;

    public SessionHeaderInterceptor(Application application) {
        Intrinsics.checkNotNullParameter(application, "context");
        appLocale = application.getString(com.calvotro.clover_app.R.string.cs_app_locale);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        try {
            Intrinsics.checkNotNullParameter(chain, "chain");
            // AnalyticsRegistry.analyticsService must be set before the first request, or every
            // request fails with an uninitialized-property exception.
            SessionConfiguration config = AnalyticsRegistry.analyticsService;
            if (config == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sessionConfiguration");
            }
            String appId = config.app_id;
            Resources system = Resources.getSystem();
            Intrinsics.checkNotNullExpressionValue(system, "Resources.getSystem()");
            // Taken from system resources, not the app's; a density of 2.75 appears as
            // "Scale/2.75".
            float scale = system.getDisplayMetrics().density;
            Request request = chain.request();
            Objects.requireNonNull(request);
            Request.Builder builder = request.newBuilder();
            String model = Build.MODEL;
            // URL-encoded and added with addHeader, which appends rather than replaces; a model "X
            // 1" on release 14 gives android-X+1-14.
            builder.addHeader("IC-Device", URLEncoder.encode(RealmStringBuilderHelper.newStringBuilder("android-").append(model).append("-").append(Build.VERSION.RELEASE).toString(), "UTF-8"));
            // header replaces any existing value of the same name, unlike addHeader.
            builder.header("Content-Type", "application/json");
            builder.header("Accept", "application/json");
            // IC-App pairs the id with the version name and IC-App-V pairs it with the build
            // number; id "ab12", version "2.0" and build 7 give "ab12-2.0" and "ab12-7".
            builder.header("IC-App", new StringBuilder().append(appId).append('-').append(config.app_version).toString());
            builder.header("IC-App-V", new StringBuilder().append(appId).append('-').append(config.app_build).toString());
            builder.header("User-Agent", new StringBuilder()
                .append("CLAnalytics/1.0 (")
                .append(Build.BRAND)
                .append(" ")
                .append(model)
                .append("; Android ")
                .append(Build.VERSION.SDK_INT)
                .append("; Scale/")
                .append(scale)
                .append(")")
                .toString());
            builder.addHeader("IC-Locale", this.appLocale);
            Response originalResponse = chain.proceed(builder.build());
            Response.Builder responseBuilder = originalResponse.newBuilder();
            // Null when the header is absent; the response then keeps its original body.
            String clTime = originalResponse.header("Cl-Time");
            // Attach the server time from the Cl-Time header to the response body
            if (clTime != null) {
                AuthHeaderInterceptor.ForwardingResponseBody body = new AuthHeaderInterceptor.ForwardingResponseBody(originalResponse.body());
                body.syncTime = clTime;
                responseBuilder.body(body);
            }

            Response response = responseBuilder.build();
            Intrinsics.checkNotNullExpressionValue(response, "response");
            return response;
        } catch (Throwable throwable) {
            // Also covers failures from chain.proceed, such as an IOException, which reach the
            // caller unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
