/*
 * Receives the result of a password check on the lock settings screen. On success it turns the
 * lock preference off and closes the activity.
 */
package com.calvotro.daysmatter;

import android.content.SharedPreferences;

import com.calvotro.daysmatter.ui.fragment.EditLockFragment;
import com.calvotro.daysmatter.ui.fragment.LockFragment;

import java.util.Objects;

public final class LockResultListener implements LockFragment.OnPasswordCheckListener {
    public final EditLockFragment fragment;

    public LockResultListener(EditLockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(boolean passed) {
        EditLockFragment editLockFragment = this.fragment;
        Objects.requireNonNull(editLockFragment);
        // A failed check does nothing, so the lock stays enabled and the screen stays open. apply
        // saves the preference in the background, and finish does not wait for the write.
        if (passed) {
            SharedPreferences.Editor edit = editLockFragment.preferences.edit();
            edit.putBoolean("PreferenceLockEnabled", false);
            edit.apply();
            editLockFragment.activity.finish();
        }
    }
}
