/*
 * Stateless, so the single shared INSTANCE can be passed wherever a dialog button needs a listener
 * but no action.
 */
package com.calvotro.daysmatter;

import android.content.DialogInterface;

/**
 * Dialog click listener that does nothing.
 */
public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    public static final NoOpDialogClickListener INSTANCE = new NoOpDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
