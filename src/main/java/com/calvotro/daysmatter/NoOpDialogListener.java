/*
 * Dialog button listener that ignores every click; its single instance, built in the static block,
 * is shared by all callers.
 */
package com.calvotro.daysmatter;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
        public static final com.calvotro.daysmatter.NoOpDialogListener instance;

        static {
            instance = new com.calvotro.daysmatter.NoOpDialogListener();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }
