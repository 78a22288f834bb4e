/*
 * Parses a sign-in JSON response with the client's Gson. On success it stores the auth token in
 * private preferences, sets the token and user on the client, saves the user and sends a logged-in
 * user state, in that order. A response that parses to null or is not successful changes nothing.
 * The client comes through the owner, and the context from CloudSyncClient's static appContext.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvotro.clover_cloud.models.message.CSMessageUserState;
import com.calvotro.clover_cloud.models.user_entities.CSSignInEntity;

public final class SignInResultTask implements Runnable {
    public final ErrorToastCallback owner;
    public final String json;

    public final void run() {
        CloudSyncClient cc = owner.client;
        String jj = json;
        // Gson gives null for null or empty input, and the check below turns that into a no-op;
        // malformed JSON throws out of run.
        CSSignInEntity dd = cc.gson.fromJson(jj, CSSignInEntity.class);
        if (dd != null) {
            if (dd.isSuccess()) {
                if (dd.getAuth_token() != null) {
                    Context context = CloudSyncClient.appContext;
                    String authToken = dd.getAuth_token();
                    // With no appContext the token is not persisted, but the client still gets it
                    // below.
                    if (context != null) {
                        // Store the token encrypted; the plain token is kept if encryption fails
                        try {
                            // The return value is not used; encryption goes through
                            // InstanceHolder.INSTANCE.
                            KeyStoreCipher.getInstance(context, "clover_auth_token");
                            authToken = KeyStoreCipher.InstanceHolder.INSTANCE.encrypt(authToken);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SharedPreferences.Editor editor = context.getApplicationContext()
                                .getSharedPreferences("PREFERENCE_NAME_CLOUD_USER", Context.MODE_PRIVATE).edit();
                        editor.putString("CS_PREFERENCE_KEY_AUTH_TOKEN", authToken);
                        editor.apply();
                    }
                    // The client is given the raw token from the response, not the possibly
                    // encrypted value written to preferences.
                    owner.client.setAuthToken(dd.getAuth_token());
                }
                owner.client.onUserUpdated(true, dd.getUser());
                CloudSyncManager.saveUser(CloudSyncClient.appContext, dd.getUser());
                owner.client.handleUserState(new CSMessageUserState(true));
            }
        }

    }

    public SignInResultTask(ErrorToastCallback owner, String json) {
        this.owner = owner;
        this.json = json;
    }
}
