/*
 * Opens the settings activity with no specific page selected, using the signed-in fragment's
 * context.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.ui.activity.SettingActivity;
import com.calvotro.daysmatter.ui.fragment.UserSignedFragment;

public final class SettingsClickListener2 implements View.OnClickListener {
    public final UserSignedFragment fragment;

    public SettingsClickListener2(UserSignedFragment fr) {
        this.fragment = fr;
    }

    @Override
    public final void onClick(View view) {
        // Uses the fragment's context, so the fragment must be attached when clicked.
        SettingActivity.start(this.fragment.getContext(), SettingActivity.PAGE_TYPE_NONE);
    }
}
