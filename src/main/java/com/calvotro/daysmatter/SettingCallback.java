/*
 * Gives the settings adapter the cloud session manager as its setting source. Item clicks and
 * image setup are left empty.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calvotro.daysmatter.ui.activity.SettingActivity;

public class SettingCallback implements UserSettingAdapter.UserSettingListener {
    public final SettingActivity activity;

    public SettingCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public CloudSyncClient getItemSetting() {
        // The manager is fetched again on each call rather than stored in this callback.
        return CloudSessionManager.getInstance(this.activity);
    }

    @Override
    public void onItemClick(Context context, View view, int index) {
    }

    @Override
    public void setupImageView(ImageView imageView, int index) {
    }
}
