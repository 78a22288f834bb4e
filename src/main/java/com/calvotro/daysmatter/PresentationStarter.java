package com.calvotro.daysmatter;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.view.Window;

import com.calvotro.clover_app.helpers.presentation.CSPresentationManager;
import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel;

/**
 * Clears the busy flag, marks the listed groups as shown and records the dismissal. After 200 ms
 * it moves on to the next queued presentation.
 */
public final class PresentationStarter extends kotlin.jvm.internal.Lambda<Unit> implements kotlin.jvm.functions.Function0<Unit> {
    public final PresentationScheduler.ShowPresentationAction showAction;
    public final CSPresentationItemModel item;
    public final Activity activity;

    public PresentationStarter(PresentationScheduler.ShowPresentationAction showAction, CSPresentationItemModel item, Activity activity) {
        super(0);
        this.showAction = showAction;
        this.item = item;
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        // Cleared first so that the next item can pass the non-concurrent check in
        // ShowPresentationAction.
        CSPresentationManager.presentationEnabled = false;
        // Null means there are no groups to mark.
        Iterable removeGroups = this.item.getRemove_groups_in_queue();
        if (removeGroups != null) {
            for (String group : (Iterable<String>) removeGroups) {
                CSPresentationManager.shownGroups.add(group);
            }
        }

        PresentationScheduler.dismissPresentation(this.showAction.scheduler, this.item);
        Window window = this.activity.getWindow();
        Intrinsics.checkExpressionValueNotNull(window, "activity.window");
        window.getDecorView().postDelayed(new ShowNextRunnable(this), 200L);
        return Unit.INSTANCE;
    }
}
