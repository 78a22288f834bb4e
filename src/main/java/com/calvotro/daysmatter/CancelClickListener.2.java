package com.calvotro.daysmatter;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener instance = new CancelClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NullChecks.checkNotNullParameter(dialogInterface, "dialog");
        dialogInterface.cancel();
    }
}
