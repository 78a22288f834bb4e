/*
 * Opens a single-choice dialog of the adapter's date format names for one settings row, with
 * dateIndex checked. The holder is kept so the choice listener, which receives this object, can
 * rewrite that row's value text.
 */
package com.calvotro.daysmatter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class EventDateClickListener implements View.OnClickListener {

    public final SettingsListAdapter adapter;
    public final SettingsListAdapter.ViewHolder holder;

    public EventDateClickListener(SettingsListAdapter adapter, SettingsListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public void onClick(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setTitle(adapter.context.getString(2131886514));
        // 单选列表
        builder.setSingleChoiceItems(adapter.dateFormatNames, adapter.dateIndex, new EventDateChoiceListener(this));
        // A null listener is enough here, because dialog buttons dismiss the dialog by default.
        builder.setNegativeButton(adapter.context.getString(2131886167), null);
        builder.show();
    }
}
