/*
 * Receives the inbox response as a raw body, reads it to a string on the callback thread, then on
 * a cached executor parses it with Gson into CSInboxEntity, saves the raw JSON in private
 * SharedPreferences, and passes both forms to the client.
 */
package com.calvotro.daysmatter;

import retrofit2.Call;
import retrofit2.Response;

import okhttp3.ResponseBody;
import android.content.Context;

import com.calvotro.clover_cloud.models.CSInboxEntity;
import com.google.gson.Gson;

import java.io.IOException;

/**
 * Handles the raw JSON response body from the inbox fetch request.
 * Parses the response into a {@link CSInboxEntity}, stores the raw JSON
 * in {@code SharedPreferences} and passes both to the client.
 */
public class InboxFetchCallback implements ApiCallback<ResponseBody> {
    public final CloudSyncClient presenter;

    public InboxFetchCallback(CloudSyncClient cloudSyncClient) {
        this.presenter = cloudSyncClient;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Failures are not reported anywhere; the call is only cancelled.
        call.cancel();
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Gson gson = new Gson();
        String inboxStr = null;
        if (response.body() != null)
            try {
                // string() reads the whole body; an IOException leaves inboxStr null, so nothing
                // is parsed, stored or delivered.
                inboxStr = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
        if (inboxStr != null) {
            final String finalInboxStr = inboxStr;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Parsing happens off the callback thread, and a Gson parse error would end
                    // the runnable before anything is saved.
                    CSInboxEntity csInboxEntity = gson.fromJson(finalInboxStr,CSInboxEntity.class);
                    // Each response overwrites the previously stored inbox JSON under the same
                    // key.
                    presenter.getContext().getApplicationContext()
                            .getSharedPreferences("PREFERENCE_NAME_CLOUD_INBOX", Context.MODE_PRIVATE)
                            .edit()
                            .putString("CS_PREFERENCE_KEY_INBOX", finalInboxStr)
                            .apply();
                    presenter.onInboxReceived(finalInboxStr,csInboxEntity);
                }
            };
            ExecutorHolder.getCachedExecutor().execute(runnable);

        }
    }
}
