/*
 * Carries a CloudSyncClient that CallbackCall reaches by casting its handler.
 */
package com.calvotro.daysmatter;

public final class UserStateBridge implements CloudSyncClient.UserStateHandler{
    public final CloudSyncClient client;

    public UserStateBridge(CloudSyncClient client){
        this.client = client;
    }
}
