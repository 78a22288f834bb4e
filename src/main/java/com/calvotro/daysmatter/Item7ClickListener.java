/*
 * Opens the user guide screen on click, using the context field of the SettingsListAdapter it was
 * given.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.ui.activity.UserGuideActivity;

public final class Item7ClickListener implements View.OnClickListener {
    public final SettingsListAdapter adapter;

    public Item7ClickListener(SettingsListAdapter settingsListAdapter) {
        this.adapter = settingsListAdapter;
    }

    @Override
    public final void onClick(View view) {
        UserGuideActivity.launch(this.adapter.context);
    }
}
