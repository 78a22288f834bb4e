/*
 * Sends a tap on the settings row at a fixed index to the adapter's current listener, along with
 * the adapter's activity and the view; if no listener is set, the tap is dropped.
 */
package com.calvotro.daysmatter;

import android.view.View;

public final class IndexClickListener implements View.OnClickListener {
  public final UserSettingAdapter adapter;
  public final int index;

  @Override
  public final void onClick(View view) {
    UserSettingAdapter settingAdapter = this.adapter;
    int position = this.index;
    UserSettingAdapter.UserSettingListener it = settingAdapter.listener;
    if (it != null) {
      it.onItemClick(settingAdapter.activity, view, position);
    }

  }

  public IndexClickListener(UserSettingAdapter adapter, int index) {
    this.adapter = adapter;
    this.index = index;
  }


}
