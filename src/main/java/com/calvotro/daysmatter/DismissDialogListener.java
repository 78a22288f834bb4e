/*
 * Stateless dialog button handler that only dismisses its dialog, so the single shared INSTANCE
 * can serve any builder.
 */
package com.calvotro.daysmatter;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
