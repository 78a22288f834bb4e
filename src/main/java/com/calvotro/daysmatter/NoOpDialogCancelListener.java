/*
 * Stateless dialog listener whose click does nothing; one shared instance is created when the
 * class loads and can be reused.
 */
package com.calvotro.daysmatter;

import android.content.DialogInterface;

public final class NoOpDialogCancelListener implements DialogInterface.OnClickListener {
        public static final com.calvotro.daysmatter.NoOpDialogCancelListener instance;

        static {
            instance = new com.calvotro.daysmatter.NoOpDialogCancelListener();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }
