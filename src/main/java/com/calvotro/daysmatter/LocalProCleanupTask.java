/*
 * Shared Runnable that deletes the "localPro" presentation history record for CloudSyncClient's
 * static appContext. If a local-pro presentation view is stored, it dismisses it through
 * ExecutorHolder and clears it, so a later run skips the dismissal. appContext must be set before
 * run, because a null context makes the Kotlin not-null check throw.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.calvotro.clover_app.helpers.presentation.CSBaseLocalProPresentationController;
import com.calvotro.clover_app.models.presentaion.CSPresentationHistoryModel;

public final class LocalProCleanupTask implements Runnable {
    public static final LocalProCleanupTask INSTANCE = new LocalProCleanupTask();

    public final void run() {
        Context ctx = CloudSyncClient.appContext;
        Intrinsics.checkNotNullParameter(ctx, "context");
        Intrinsics.checkNotNullParameter(ctx, "context");
        CSPresentationHistoryModel.Companion.deleteModelByName(ctx, "localPro");

        Intrinsics.checkNotNullParameter(ctx, "context");

        View view = CSBaseLocalProPresentationController.Companion.getPresentationView();
        if (view != null) {
            ExecutorHolder.dismissPopup(ctx, view);
            CSBaseLocalProPresentationController.Companion.setPresentationView(null);
        }
    }
}
