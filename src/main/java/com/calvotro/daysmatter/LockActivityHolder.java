/*
 * Holds one final LockActivity reference set by the constructor and defines no behavior.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.activity.LockActivity;

public final class LockActivityHolder {
    public final LockActivity activity;

    public LockActivityHolder(LockActivity activity) {
        this.activity = activity;
    }
}
