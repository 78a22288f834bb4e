/*
 * Receives a finished bitmap and uploads it as the user's cover image through the cloud client's
 * user service, passing the client's update-user callback to receive the result.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.graphics.Bitmap;

public final class CoverUploadCallback implements CloudSyncManager.BitmapCallback {
  public final CloudSyncManager arg$1;

  public final Activity arg$2;

  public CoverUploadCallback(CloudSyncManager repository, Activity activity) {
    this.arg$1 = repository;
    this.arg$2 = activity;
  }

  @Override
  public final void onBitmapReady(Bitmap bitmap) {
    Activity activity = this.arg$2;
    CloudSyncClient client = CloudSessionManager.getInstance(activity);
    // The key string holds both the form field user[cover] and the file name cover.jpg in one
    // value.
    com.calvotro.clover_cloud.net_controller.CSUserController.uploadUserImage(client.userService, client.getUpdateUserCallback(), "user[cover]\"; filename=\"cover.jpg", bitmap);
  }
}
