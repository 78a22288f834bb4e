/*
 * Stateless dialog button handler that only dismisses its dialog, shared through a single
 * instance.
 */
package com.calvotro.daysmatter;

import android.content.DialogInterface;

public final class DismissDialogListener3 implements DialogInterface.OnClickListener {
    public static final DismissDialogListener3 instance = new DismissDialogListener3();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
