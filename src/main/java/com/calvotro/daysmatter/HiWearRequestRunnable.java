/*
 * Runnable wrapper whose run() passes the held MainActivity to HiWearHelper.tryShowHMRequestPage.
 * It does nothing else, and it keeps the activity reference for as long as it exists.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.hmUtils.HiWearHelper;
import com.calvotro.daysmatter.ui.activity.MainActivity;

public final class HiWearRequestRunnable implements Runnable {
    public final MainActivity activity;

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        HiWearHelper.tryShowHMRequestPage(mainActivity);
    }

    public HiWearRequestRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
