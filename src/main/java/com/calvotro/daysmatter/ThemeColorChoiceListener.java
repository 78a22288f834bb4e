/*
 * Applies a theme picked in a single-choice dialog. It stores the value at the chosen index under
 * the key the adapter constructor reads, then updates themeIndex and the row's text. Finally it
 * posts the new value on the default EventBus and finishes the hosting activity.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.calvotro.daysmatter.models.EventBusMessageChangeTabColor;

public
class ThemeColorChoiceListener implements DialogInterface.OnClickListener {

    public final ThemeColorClickListener clickListener;

    public ThemeColorChoiceListener(ThemeColorClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SettingsListAdapter adapter = this.clickListener.adapter;
        adapter.themeIndex = which;
        Context context = adapter.context;
        String colorName = adapter.themeValues[which];
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(context.getString(2131886505), colorName)
                .apply();

        // themeIndex was set above, so this reads the name at the chosen position.
        this.clickListener.holder.value.setText(this.clickListener.adapter.themeNames[this.clickListener.adapter.themeIndex]);

        // The event is posted before the finish step. That step casts the adapter's context to
        // BaseActivity2, so any other context throws ClassCastException after the preference and
        // the event are already out.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusMessageChangeTabColor(this.clickListener.adapter.themeValues[which]));
        // 关闭当前的 Activity
        ((BaseActivity2) this.clickListener.adapter.context).finish();
    }
}
