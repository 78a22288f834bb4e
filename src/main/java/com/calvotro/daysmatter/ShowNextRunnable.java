/*
 * Posted by PresentationStarter to run 200 ms after it fires. If CSPresentationManager has an
 * active trigger, it resets presentation state at the end of the queue, or else asks the manager
 * to show that trigger's next item on the same activity.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;

import com.calvotro.clover_app.helpers.presentation.CSPresentationManager;

public final class ShowNextRunnable implements Runnable {
    public final PresentationStarter starter;

    public ShowNextRunnable(PresentationStarter starter) {
        this.starter = starter;
    }

    @Override
    public final void run() {
        CSPresentationManager manager = CSPresentationManager.INSTANCE;
        Activity activity = this.starter.activity;
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (CSPresentationManager.currentTriggerName != null) {
            // Finish after the last queued item, otherwise show the next one
            if (CSPresentationManager.currentIndex >= CSPresentationManager.presentationItems.size() - 1) {
                manager.resetPresentationState();
            } else {
                String triggerName = CSPresentationManager.currentTriggerName;
                Intrinsics.checkNotNull(triggerName);
                manager.showPresentationForTrigger(activity, triggerName);
            }

        }
    }
}
