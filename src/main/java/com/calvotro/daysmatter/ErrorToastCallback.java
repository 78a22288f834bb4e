/*
 * Handles a raw sign-in response. An error body that parses to a CSErrorEntity with an alert shows
 * the alert title as a short toast. A successful body is passed to SignInResultTask on the shared
 * executor. Read errors and transport failures both post the network-error string through the
 * client's handleUserState.
 */
package com.calvotro.daysmatter;

import retrofit2.Call;
import retrofit2.Response;

import okhttp3.ResponseBody;
import android.content.Context;
import android.widget.Toast;

import com.calvotro.clover_cloud.models.CSErrorEntity;
import com.calvotro.clover_cloud.models.message.CSMessageUserState;

import java.io.IOException;
import java.util.concurrent.Executor;

public class ErrorToastCallback implements ApiCallback<ResponseBody> {
    public final CloudSyncClient client;

    public ErrorToastCallback(CloudSyncClient client) {
        this.client = client;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // Retrofit leaves body null on an error response, so at most one of the two bodies is
            // read.
            String responseBody = response.body() != null ? response.body().string() : null;
            if (response.errorBody() != null) {
                CSErrorEntity errorEntity = null;
                // Parse failures are swallowed, so a malformed error body shows no toast.
                try {
                    errorEntity = client.gson.fromJson(response.errorBody().string(), CSErrorEntity.class);
                } catch (Exception ignore) {
                }
                if (errorEntity != null && errorEntity.getAlert() != null) {
                    Toast.makeText(CloudSyncClient.appContext, errorEntity.getAlert().getTitle(), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            if (responseBody != null) {
                SignInResultTask signInResultTask = new SignInResultTask(this, responseBody);
                Executor executor = ExecutorHolder.getExecutor();
                executor.execute(signInResultTask);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Reading errors share the network-error message with transport failures.
            onFailure(call, e);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Context ctx = CloudSyncClient.appContext;
        String message = ctx.getString(com.calvotro.clover_cloud.R.string.cs_sign_in_network_error);
        client.handleUserState(new CSMessageUserState(message));
    }
}
