/*
 * Opens the settings screen from the more page with request code 4, passing the no-page-type
 * argument, and logs the click under the fragment's class name.
 */
package com.calvotro.daysmatter;

import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.calvotro.daysmatter.ui.activity.SettingActivity;
import com.calvotro.daysmatter.ui.fragment.MoreFragment;

public final class SettingsClickListener implements View.OnClickListener {
    public final MoreFragment fragment;

    public SettingsClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        BaseFragment baseFragment = this.fragment;
        // The host must be non-null. The activity starts the intent, so the activity's
        // onActivityResult receives code 4, not the fragment's.
        ComponentActivity activity = baseFragment.getHostActivity();
        Intent intent = new Intent(activity, SettingActivity.class);
        intent.putExtra("ARG_PAGE_TYPE", SettingActivity.PAGE_TYPE_NONE);
        activity.startActivityForResult(intent, 4);
        AnalyticsLogger.logClickEvent(baseFragment.getClass().getName(), "Setting", "Setting");
    }
}
