/*
 * Opens the account deletion page: it builds a URL from the scheme and host of the sync client's
 * base URL and hands it to the client's device-id login with the adapter's activity.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

public final class DeleteAccountClickListener implements View.OnClickListener {
  public final UserSettingAdapter adapter;

  @Override
  public final void onClick(View view) {
    UserSettingAdapter settingAdapter = this.adapter;
    UserSettingAdapter.UserSettingListener listener = settingAdapter.listener;
    if (listener != null) {
      CloudSyncClient it = listener.getItemSetting();
      Activity activity = settingAdapter.activity;
      Uri uri = Uri.parse(it.getBaseUrl());
      String deleteUrl = uri.getScheme() + "://" + uri.getHost() + "/m/users/delete/new";
      it.loginWithDeviceId(activity, deleteUrl);
    }

  }

  public DeleteAccountClickListener(UserSettingAdapter adapter) {
    this.adapter = adapter;
  }
}
