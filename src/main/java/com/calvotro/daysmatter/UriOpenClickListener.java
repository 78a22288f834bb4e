/*
 * Dialog click listener that opens the stored Uri with AppHelper.openUrlByIntent and the stored
 * context, whichever button is pressed.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

public final class UriOpenClickListener implements DialogInterface.OnClickListener {
    public final Uri uri;
    public final Context context;

    public UriOpenClickListener(Uri uri, BooleanValue2 flagSetter, Context context) {
        this.uri = uri;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        AppHelper.openUrlByIntent(this.context, this.uri);
    }
}
