/*
 * Forwards the switch's checked state to AppPreferences as the fingerprint setting, using the
 * fragment's current context. Nothing else changes.
 */
package com.calvotro.daysmatter;

import android.widget.CompoundButton;

import com.calvotro.daysmatter.ui.fragment.EditLockFragment;

public final class LockWidgetToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final EditLockFragment fragment;

    public LockWidgetToggleListener(EditLockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppPreferences.setFingerprintEnabled(this.fragment.getContext(), isChecked);
    }
}
