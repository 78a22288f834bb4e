/*
 * Forwards a tap on a settings row to the adapter's listener with the adapter's activity, the
 * tapped view and the index given at construction; if no listener is set, nothing happens.
 */
package com.calvotro.daysmatter;

import android.view.View;

public final class ActionClickListener2 implements View.OnClickListener {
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

  public ActionClickListener2(UserSettingAdapter adapter, int index) {
    this.adapter = adapter;
    this.index = index;
  }


}
