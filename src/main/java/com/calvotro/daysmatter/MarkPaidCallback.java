package com.calvotro.daysmatter;

import retrofit2.Call;
import retrofit2.Response;

import com.calvotro.clover_cloud.models.user_entities.CSMarkPaidEntity;

/**
 * Handles the mark paid response.
 * If the paid status update is applied, runs the caller's completion callback.
 * In every case the {@code enabled} flag is reset afterwards.
 */
public class MarkPaidCallback implements ApiCallback<CSMarkPaidEntity> {
    public final CloudSyncClient presenter;
    public final Runnable callback;

    public MarkPaidCallback(CloudSyncClient cloudSyncClient, Runnable callback) {
        this.presenter = cloudSyncClient;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call<CSMarkPaidEntity> call, Throwable t) {
        // enabled is cleared on every path, including failure.
        presenter.enabled = false;
    }

    @Override
    public void onResponse(Call<CSMarkPaidEntity> call, Response<CSMarkPaidEntity> response) {
        // The callback runs only when a body exists and applyPaidStatus returns true. A null
        // response is handled too.
        if (response == null || response.body() == null || !presenter.applyPaidStatus(response.body().getProducts_info())) {
            presenter.enabled = false;
            return;
        }
        if (callback != null) {
            callback.run();
        }
        presenter.enabled = false;
    }
}
