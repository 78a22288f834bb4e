/*
 * Dialog button listener whose only action is to cancel the dialog that was clicked.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import android.content.DialogInterface;

public final class DialogCancelClickListener implements DialogInterface.OnClickListener {
    /**
     * Holds no state, so one shared instance can serve every dialog.
     */
    public static final DialogCancelClickListener instance = new DialogCancelClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Fails fast with an exception when the dialog is null; the button index is ignored.
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        dialogInterface.cancel();
    }
}
