/*
 * Stateless dialog button listener that closes the dialog it belongs to; one static instance is
 * provided for reuse.
 */
package com.calvotro.daysmatter;

import android.content.DialogInterface;

public final class DismissClickListener2 implements DialogInterface.OnClickListener {
    public static final DismissClickListener2 instance = new DismissClickListener2();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
