/*
 * Opens the user edit page through the sync client supplied by the adapter's listener, using the
 * adapter's activity; if no listener is set, the tap does nothing.
 */
package com.calvotro.daysmatter;

import android.view.View;

public final class SettingClickListener implements View.OnClickListener {
  public final UserSettingAdapter adapter;

  @Override
  public final void onClick(View view) {
    UserSettingAdapter settingAdapter = this.adapter;
    UserSettingAdapter.UserSettingListener it = settingAdapter.listener;
    if (it != null) {
      it.getItemSetting().openUserEditPage(settingAdapter.activity);
    }

  }

  public SettingClickListener(UserSettingAdapter adapter) {
    this.adapter = adapter;
  }
}
