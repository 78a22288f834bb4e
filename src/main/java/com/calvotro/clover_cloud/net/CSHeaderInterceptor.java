/*
 * Adds common headers to every outgoing request and post-processes each response. When needSalt is
 * set, the value of the salt header is attached to the response by wrapping its body in a
 * SaltResponseBody, which CSHazeGsonConverterFactory later reads back. A 401 status produces a
 * CSMessageUserState flagged for logout and passes it to the registered listener. The response
 * itself is still returned to the caller.
 */
package com.calvotro.clover_cloud.net;

import android.content.Context;
import android.os.Build;

import com.calvotro.clover_cloud.R;
import com.calvotro.clover_cloud.models.message.CSMessageUserState;
import com.calvotro.clover_cloud.presenter.CSCloudPresenter;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

/**
 * 公共请求头
 */
public class CSHeaderInterceptor implements Interceptor {

    /**
     * Used for the locale header and to load the sign-in error text on a 401.
     */
    public Context                                   context;
    public String                                    appKey;
    /**
     * Source of the auth token sent with each request.
     */
    public CSCloudNetController                       netController;
    public CSCloudNetController.OnMessageUserStateListener onMessageUserStateListener;
    public String                                    authToken;
    public boolean                                   needSalt;
    public String                                    saltHeaderKey;

    public String getAuthToken() {
        return authToken;
    }

    public CSCloudNetController.OnMessageUserStateListener getOnMessageUserStateListener() {
        return onMessageUserStateListener;
    }

    public String getSaltHeaderKey() {
        return saltHeaderKey;
    }

    public CSHeaderInterceptor(Context context, String appKey, CSCloudNetController cloudNetController) {
        this.context = context;
        this.appKey = appKey;
        this.netController = cloudNetController;
    }

    public boolean isNeedSalt() {
        return needSalt;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request original = chain.request();
        // header replaces any Content-Type or Accept value the request already carries, while
        // addHeader appends. The device string is URL-encoded because Build.MODEL may hold
        // characters OkHttp rejects in header values.
        Request.Builder builder = original.newBuilder()
                .addHeader("IC-Devices", URLEncoder.encode(
                        "android-" + Build.MODEL + "-" + Build.VERSION.RELEASE, "UTF-8"))
                .header("Content-Type", "application/json")
                .header("Accept", "application/json")
                .addHeader("IC-Locale", CSCloudPresenter.getIcLocale(context))
                ;
        // Both app headers carry the same key, and both are left out when appKey is null.
        if (appKey != null) {
            builder = builder.addHeader("IC-App", appKey)
                    .addHeader("IC-Auth-App", appKey);
        }
        // A null token is sent as an empty header. A token with characters OkHttp rejects throws
        // IllegalArgumentException, which is swallowed, so the request goes out without this
        // header.
        try {
            builder = builder.addHeader("IC-Auth-Token", netController.getAuthToken() == null ? ""
                    : netController.getAuthToken());
        } catch (IllegalArgumentException e) {
        }
        Request request = builder.build();
        Response response = chain.proceed(request);
        if (needSalt) {
            Response.Builder responseBuilder = response.newBuilder();
            // The key is defaulted lazily on the first salted response, and the default is stored
            // in the field.
            if (saltHeaderKey == null) {
                saltHeaderKey = "CL-SYNC-Time";
            }
            String retData = response.header(saltHeaderKey);
            // Without the header the response is rebuilt unchanged; the converter then finds no
            // salt and parses the plain body.
            if (retData != null) {
                SaltResponseBody body = new SaltResponseBody(response.body())
                        .setSalt(retData);
                responseBuilder.body(body);
            }
            response = responseBuilder.build();
        }
        // The state is reported once per 401 response; with no listener set, nothing else happens.
        if (response.code() == 401) {
            CSMessageUserState state = new CSMessageUserState(context.getString(R.string.cs_user_sign_in_error));
            state.setNeedLogOut(true);
            if (onMessageUserStateListener != null) {
                onMessageUserStateListener.onReceived(state);
            }
        }
        return response;
    }

    public CSHeaderInterceptor setAuthToken(String authToken) {
        this.authToken = authToken;
        return this;
    }

    public CSHeaderInterceptor setNeedSalt(boolean needSalt) {
        this.needSalt = needSalt;
        return this;
    }

    public CSHeaderInterceptor setOnMessageUserStateListener(
            CSCloudNetController.OnMessageUserStateListener onMessageUserStateListener) {
        this.onMessageUserStateListener = onMessageUserStateListener;
        return this;
    }

    public CSHeaderInterceptor setSaltHeaderKey(String saltHeaderKey) {
        this.saltHeaderKey = saltHeaderKey;
        return this;
    }

    /**
     * Wraps a body without changing its content: every stream and metadata call goes to the
     * wrapped body, and the only addition is the salt string.
     */
    static final class SaltResponseBody extends ResponseBody {
        public final ResponseBody wrappedBody;
        public String salt;

        public SaltResponseBody(ResponseBody responseBody) {
            this.wrappedBody = responseBody;
        }

        @Override
        public void close() {
            wrappedBody.close();
        }

        @Override
        public long contentLength() {
            return wrappedBody.contentLength();
        }

        @Override
        public MediaType contentType() {
            return wrappedBody.contentType();
        }

        public String getSalt() {
            return salt;
        }

        public SaltResponseBody setSalt(String salt) {
            this.salt = salt;
            return this;
        }

        @Override
        public BufferedSource source() {
            return wrappedBody.source();
        }
    }
}
