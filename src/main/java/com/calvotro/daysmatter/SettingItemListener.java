/*
 * Supplies the settings screen's list adapter with its item configuration, built from the activity
 * by ItemConfigFactory. Its selection and image-binding callbacks do nothing.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calvotro.daysmatter.ui.activity.SettingActivity;

public class SettingItemListener implements ItemListAdapter.ListEventListener {
    public final SettingActivity activity;

    public SettingItemListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public ItemConfig getConfig() {
        // A new configuration is built on every call rather than cached.
        return ItemConfigFactory.create(activity);
    }

    @Override
    public void onItemSelected(Context context, View view, int position) {

    }

    @Override
    public void onImageBound(ImageView imageView, int position) {
    }
}
