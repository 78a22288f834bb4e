/*
 * Decorates every outgoing OkHttp request with device, content-type, locale, app-id and token
 * headers, then inspects the single response produced by chain.proceed. When readSyncTime is set,
 * a response carrying the sync-time header gets its body wrapped in a ForwardingResponseBody that
 * holds the header value. A 401 response builds a CSMessageUserState flagged for logout and hands
 * it to the listener's client. The public fields listener, readSyncTime and syncTimeHeader are not
 * set by the constructor, so callers assign them before requests run.
 */
package com.calvotro.daysmatter;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import android.content.Context;
import android.os.Build;

import com.calvotro.clover_cloud.models.message.CSMessageUserState;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * Interceptor that adds device, locale and authentication headers to every request:
 * {@code IC-App}, {@code IC-Auth-App}, and {@code IC-Auth-Token}.
 * Also notifies the {@link CloudSyncClient.UserStateHandler} listener on HTTP 401
 * to trigger a logout flow, and optionally attaches the server sync time
 * from the {@code CL-SYNC-Time} response header to the response body.
 */
public class AuthHeaderInterceptor implements Interceptor {
    /**
     * Read lazily by intercept: on the first wrapped response a null value is replaced by
     * "CL-SYNC-Time", and that default then stays.
     */
    public String syncTimeHeader;
    /**
     * intercept casts this to UserStateBridge on a 401, so a non-null value must be that type.
     */
    public CloudSyncClient.UserStateHandler listener;
    /**
     * False unless assigned, in which case responses are passed through without body wrapping.
     */
    public boolean readSyncTime;
    public Context context;
    public String appId;
    public CloudSyncClient presenter;

    /**
     * The presenter supplies the IC-Auth-Token value for every request.
     */
    public AuthHeaderInterceptor(Context context, String appId, CloudSyncClient cloudSyncClient) {
        this.context = context;
        this.appId = appId;

        this.presenter = cloudSyncClient;
    }

    /**
     * Wraps a {@link ResponseBody} and carries the server sync time
     * read from the response header.
     */
    public static final class ForwardingResponseBody extends ResponseBody {

        public final ResponseBody delegate;

        /**
         * Null after construction; intercept fills it right after wrapping, before the response
         * leaves the interceptor.
         */
        public String syncTime;

        public ForwardingResponseBody(final ResponseBody delegate) {
            this.delegate = delegate;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() {
            return delegate.contentLength();
        }

        @Override
        public void close() {
            delegate.close();
        }

        @Override
        public BufferedSource source() {
            // Returns the delegate's own source, so the wrapper never buffers the body and reading
            // or closing it consumes the original stream.
            return delegate.source();
        }


    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // For example, model "AB 1" and release "13" give "android-AB 1-13", which URL encoding
        // turns into "android-AB+1-13".
        String ua = "android-" + Build.MODEL + "-" + Build.VERSION.RELEASE;
        ua = URLEncoder.encode(ua, "UTF-8");
        builder.addHeader("IC-Device", ua);
        // addHeader appends rather than replaces, so a request that already had these headers
        // carries both values.
        builder.addHeader("Content-Type", "application/json");
        builder.addHeader("Accept", "application/json");
        String lcString = context.getString(R.string.cs_ic_locale);
        builder.addHeader("IC-Locale",lcString);
        // When appId is null both app headers are omitted entirely.
        if (appId != null) {
            builder.addHeader("IC-App", appId);
            builder.addHeader("IC-Auth-App", appId);
        }

        try {
            // A null value becomes an empty header; an IllegalArgumentException from OkHttp's
            // header validation is swallowed, so the request goes out without IC-Auth-Token.
            String token = presenter.getAppVersion() == null ? "": presenter.getAppVersion();
            builder.addHeader("IC-Auth-Token", token);
        } catch (IllegalArgumentException ignored) {
        }


        Response response = chain.proceed(builder.build());

        if (readSyncTime){
            Response.Builder streamResponseBuilder = response.newBuilder();
            if (syncTimeHeader == null) {
                syncTimeHeader = "CL-SYNC-Time";
            }

            String syncTime = response.header(syncTimeHeader);

            if (syncTime != null) {
                // The delegate body is not read here; only the header string is attached, keeping
                // the stream intact for the caller.
                ForwardingResponseBody body = new ForwardingResponseBody(response.body());
                body.syncTime = syncTime;
                streamResponseBuilder.body(body);
            }
            // Rebuilt even when the header is missing, in which case the response is unchanged.
            response = streamResponseBuilder.build();
        }

        // The 401 check runs after any wrapping, and the response is returned to the caller
        // whether or not a listener was notified.
        if (response.code() == 401) {
            CSMessageUserState userState = new CSMessageUserState(context.getString(R.string.cs_user_sign_in_error));
            userState.setNeedLogOut(true);
            if (listener != null)
                ((UserStateBridge) listener).client.handleUserState(userState);
        }
        return response;
    }


}
