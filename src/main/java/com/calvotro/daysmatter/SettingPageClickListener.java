/*
 * Opens the profile page of SettingActivity, using the owning settings adapter's context, whenever
 * the view is clicked.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.ui.activity.SettingActivity;

public final class SettingPageClickListener implements View.OnClickListener {
    public SettingPageClickListener(SettingsListAdapter adapter) {
        owner = adapter;
    }

    public final SettingsListAdapter owner;

    @Override
    public final void onClick(View view) {
        SettingActivity.start(owner.context, SettingActivity.PAGE_TYPE_PROFILE);
    }
}
