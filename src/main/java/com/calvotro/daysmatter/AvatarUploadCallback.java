/*
 * Receives a finished bitmap and uploads it as the user's avatar through the cloud client's user
 * service, passing the client's update-user callback to receive the result.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.graphics.Bitmap;

public final class AvatarUploadCallback implements CloudSyncManager.BitmapCallback {
  public final CloudSyncManager arg$1;

  public final Activity arg$2;

  public AvatarUploadCallback(CloudSyncManager repository, Activity activity) {
    this.arg$1 = repository;
    this.arg$2 = activity;
  }

  @Override
  public final void onBitmapReady(Bitmap bitmap) {
    Activity activity = this.arg$2;
    CloudSyncClient client = CloudSessionManager.getInstance(activity);
    // The key string holds both the form field user[avatar] and the file name avatar.jpg in one
    // value.
    com.calvotro.clover_cloud.net_controller.CSUserController.uploadUserImage(client.userService, client.getUpdateUserCallback(), "user[avatar]\"; filename=\"avatar.jpg", bitmap);
  }
}
