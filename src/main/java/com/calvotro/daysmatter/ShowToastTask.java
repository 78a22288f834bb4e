/*
 * Runnable that shows a short toast with a fixed string resource on the context it was built with.
 * SaveAndRefreshTransaction posts it after a backup restore.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.widget.Toast;

public final class ShowToastTask implements Runnable {
    public final Context context;

    public ShowToastTask(Context context) {
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Toast.makeText(this.context, 2131886126, Toast.LENGTH_SHORT).show();
    }
}
