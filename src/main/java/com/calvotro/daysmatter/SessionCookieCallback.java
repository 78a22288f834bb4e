/*
 * Handles the session response for a social login by parsing it into a CSSessionEntity and setting
 * a _clean_session cookie for the target URL's host. It then starts the login with that cookie and
 * the session's domain. Failures, unreadable bodies and unparseable JSON end quietly without
 * starting a login.
 */
package com.calvotro.daysmatter;

import android.net.Uri;
import android.webkit.CookieManager;

import com.calvotro.clover_cloud.models.CSSessionEntity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

public class SessionCookieCallback implements ApiCallback<ResponseBody> {
    public final CookieTarget cookieTarget;

    public SessionCookieCallback(CookieTarget cookieTarget) {
        this.cookieTarget = cookieTarget;
    }

    /**
     * Failures are ignored, and no login starts.
     */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {

    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Gson gson = new Gson();
        String responseText = null;
        ResponseBody body = response.body();
        if (body != null) {
            try {
                // string() reads the whole body; on an IOException responseText stays null and
                // nothing further happens.
                responseText = body.string();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (responseText != null) {
            CSSessionEntity sessionEntity;
            try {
                sessionEntity = gson.fromJson(responseText, CSSessionEntity.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
                return;
            }
            // Gson returns null for an empty body, which also skips the login.
            if (sessionEntity != null) {
                String sessionCookie = "_clean_session=" + sessionEntity.getM_session();
                String domain = sessionEntity.getDomain();
                // cookieTarget must be a CloudSyncClient.SocialLoginTarget; any other CookieTarget
                // throws ClassCastException here.
                CloudSyncClient.SocialLoginTarget socialLoginTarget = (CloudSyncClient.SocialLoginTarget) cookieTarget;
                CookieManager cookieManager = CookieManager.getInstance();
                // Existing session cookies are cleared before the new one is set, so an earlier
                // session cookie does not linger in the WebView.
                cookieManager.removeSessionCookie();
                cookieManager.setCookie(Uri.parse(socialLoginTarget.url).getHost(), sessionCookie);
                socialLoginTarget.this$0.startSocialLogin(socialLoginTarget.activity,
                        socialLoginTarget.url, sessionCookie, domain);
            }
        }
    }
}
