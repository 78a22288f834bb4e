/*
 * Holds a lock activity reference for the fingerprint unlock fragment's callback interface. This
 * class declares no callback methods.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.activity.LockActivity;

public final class LockActivityCallback implements FingerUnlockFragment.UnlockCallback {
    public final LockActivity activity;

    public LockActivityCallback(LockActivity lockActivity) {
        this.activity = lockActivity;
    }
}
