/*
 * Lifecycle callbacks that keep CSPresentationManager.currentActivity pointing at the activity
 * most recently resumed. Resuming any activity replaces the shared reference. Destroying the
 * activity currently held clears that reference and sets presentationEnabled to false, so the
 * reference does not outlive the activity. The other callbacks only check their parameters for
 * null.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.calvotro.clover_app.helpers.presentation.CSPresentationManager;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // If another activity was resumed since this one, the held reference already points
        // elsewhere and both fields stay as they are.
        if (Intrinsics.areEqual((Object) activity, CSPresentationManager.currentActivity)) {
            CSPresentationManager.currentActivity = null;
            CSPresentationManager.presentationEnabled = false;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // This runs on every resume, so returning to an earlier activity makes it current again.
        CSPresentationManager.currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(outState, "outState");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }
}
