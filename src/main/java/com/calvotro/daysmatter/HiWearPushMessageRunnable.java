/*
 * Runnable that, when run, asks the HiWearHelper singleton for the stored context to push a
 * message, and does nothing else.
 */
package com.calvotro.daysmatter;

import android.content.Context;

import com.calvotro.daysmatter.hmUtils.HiWearHelper;

public final class HiWearPushMessageRunnable implements Runnable {

    public final Context context;

    public HiWearPushMessageRunnable(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        HiWearHelper.getInstance(this.context).pushMessage();
    }
}
