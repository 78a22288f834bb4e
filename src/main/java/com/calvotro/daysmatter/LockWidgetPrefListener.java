package com.calvotro.daysmatter;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.calvotro.daysmatter.ui.fragment.EditLockFragment;

public final class LockWidgetPrefListener implements CompoundButton.OnCheckedChangeListener {
    public final EditLockFragment fragment;

    public LockWidgetPrefListener(EditLockFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        EditLockFragment editLockFragment = this.fragment;
        SharedPreferences.Editor edit = editLockFragment.preferences.edit();
        edit.putBoolean("PreferenceLockWidgetEnabled", z);
        // commit writes synchronously, so the widgets refreshed next already read the new value.
        edit.commit();
        DateCardUtils.refreshAllWidgets(editLockFragment.getContext());
    }
}
