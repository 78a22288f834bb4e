package com.calvotro.daysmatter;

import android.content.DialogInterface;

public final class DialogCancelClickListener implements DialogInterface.OnClickListener {
    public static final DialogCancelClickListener instance = new DialogCancelClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NullChecks.checkNotNullParameter(dialogInterface, "dialog");
        dialogInterface.cancel();
    }
}
