/*
 * Saves the lock-widget preference from the switch and then asks all widgets to refresh.
 */
package com.calvotro.daysmatter;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.calvotro.daysmatter.ui.fragment.EditLockFragment;

public final class LockWidgetPrefListener implements CompoundButton.OnCheckedChangeListener {
    public final EditLockFragment fragment;

    public LockWidgetPrefListener(EditLockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        EditLockFragment editLockFragment = this.fragment;
        SharedPreferences.Editor edit = editLockFragment.preferences.edit();
        edit.putBoolean("PreferenceLockWidgetEnabled", isChecked);
        // commit writes synchronously and returns only after the value is stored, so the widget
        // refresh starts after the write.
        edit.commit();
        DateCardUtils.refreshAllWidgets(editLockFragment.getContext());
    }
}
