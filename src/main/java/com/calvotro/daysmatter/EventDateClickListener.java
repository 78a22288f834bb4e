package com.calvotro.daysmatter;

import android.view.View;

import androidx.appcompat.app.AlertController;

/**
 * Opens the single-choice date format dialog for one settings row. The holder is passed on so the
 * pick can update that row's label.
 */
public class EventDateClickListener implements View.OnClickListener {

    public final SettingsListAdapter adapter;
    public final SettingsListAdapter.ViewHolder holder;

    public EventDateClickListener(SettingsListAdapter adapter, SettingsListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public void onClick(View view) {

        AlertDialogBuilder.Builder builder = new AlertDialogBuilder.Builder(adapter.context);
        AlertController.AlertParams params = builder.params;
        params.OooO0Oo = adapter.context.getString(2131886514);
        // 单选列表
        params.mItems = adapter.dateFormatNames;
        // The pick handler indexes both date arrays with the position it receives. The names shown
        // here must therefore line up with dateFormatValues.
        params.OooOOo0 = new EventDateChoiceListener(this);
        params.OooOo00 = adapter.dateIndex;
        params.OooOOoo = true;
        builder.setNegativeButton(adapter.context.getString(2131886167), null);
        builder.show();
    }
}
