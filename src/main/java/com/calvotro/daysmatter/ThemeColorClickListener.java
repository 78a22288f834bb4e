/*
 * Opens a single-choice dialog of the adapter's theme names for one settings row. The choice
 * listener receives this object, so it can reach both the adapter's theme arrays and the holder
 * whose value text it rewrites.
 */
package com.calvotro.daysmatter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class ThemeColorClickListener implements View.OnClickListener {

    public final SettingsListAdapter adapter;
    public final SettingsListAdapter.ViewHolder holder;

    public ThemeColorClickListener(SettingsListAdapter adapter, SettingsListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setTitle(adapter.context.getString(2131886520));
        // 单选列表
        builder.setSingleChoiceItems(adapter.themeNames, adapter.themeIndex, new ThemeColorChoiceListener(this));
        // The checked row is themeIndex, which the constructor resolved and each pick updates.
        builder.setNegativeButton(adapter.context.getString(2131886167),null);
        // With the null listener above, the cancel button only dismisses the dialog and leaves the
        // theme unchanged.
        builder.show();
    }
}
