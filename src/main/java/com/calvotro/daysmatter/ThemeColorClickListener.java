package com.calvotro.daysmatter;

import android.view.View;

import androidx.appcompat.app.AlertController;

/**
 * Opens the theme dialog listing themeNames. The handler uses the picked position in both
 * themeValues and themeNames, so the two arrays must line up.
 */
public class ThemeColorClickListener implements View.OnClickListener {

    public final SettingsListAdapter adapter;
    public final SettingsListAdapter.ViewHolder holder;

    public ThemeColorClickListener(SettingsListAdapter adapter, SettingsListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        AlertDialogBuilder.Builder builder = new AlertDialogBuilder.Builder(adapter.context);
        AlertController.AlertParams params = builder.params;
        params.OooO0Oo = adapter.context.getString(2131886520);
        // 单选列表
        params.mItems = adapter.themeNames;
        params.OooOOo0 = new ThemeColorChoiceListener(this);
        // OooOo00 takes themeIndex, which the constructor resolved and each pick updates.
        params.OooOo00 = adapter.themeIndex;
        params.OooOOoo = true;
        builder.setNegativeButton(adapter.context.getString(2131886167),null);
        builder.show();
    }
}
