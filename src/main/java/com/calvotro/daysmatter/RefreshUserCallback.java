package com.calvotro.daysmatter;

import retrofit2.Call;
import retrofit2.Response;

import com.calvotro.clover_cloud.models.user_entities.CSRefreshUserEntity;

/**
 * Handles the refreshed user response.
 * Notifies the client through {@link CloudSyncClient#onUserUpdated},
 * saves the user and applies the products info via
 * {@link CloudSyncClient#applyPaidStatus}.
 */
public class RefreshUserCallback implements ApiCallback<CSRefreshUserEntity> {
    public final CloudSyncClient presenter;

    public RefreshUserCallback(CloudSyncClient cloudSyncClient) {
        this.presenter = cloudSyncClient;
    }

    /**
     * A failed refresh leaves the saved user and paid status as they were.
     */
    @Override
    public void onFailure(Call<CSRefreshUserEntity> call, Throwable t) {

    }

    @Override
    public void onResponse(Call<CSRefreshUserEntity> call, Response<CSRefreshUserEntity> response) {
        CSRefreshUserEntity entity = response.body();
        if (entity != null) {
            presenter.onUserUpdated(true, entity.getUser());
            // Saved through the static appContext, not through the client's context.
            CloudSyncManager.saveUser(CloudSyncClient.appContext, entity.getUser());
            presenter.applyPaidStatus(entity.getProducts_info());
        }
    }
}
