/*
 * Click listener that opens SettingActivity with its profile page type. It takes the host
 * UserSignedFragment's context at click time, not at construction.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.ui.activity.SettingActivity;
import com.calvotro.daysmatter.ui.fragment.UserSignedFragment;

public final class SettingsOpenListener implements View.OnClickListener {
    public final UserSignedFragment host;

    public SettingsOpenListener(UserSignedFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final void onClick(View v) {
        SettingActivity.start(this.host.getHostContext(), SettingActivity.PAGE_TYPE_PROFILE);
    }
}
