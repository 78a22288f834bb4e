/*
 * Zero-argument callback that ShowPresentationAction passes to showInActivity as cancelAction.
 * When invoked, it records a present for the item's name and groups, reading the scheduler and
 * start info from the action that created it, so the record uses the same start info as the
 * checks.
 */
package com.calvotro.daysmatter;

import kotlin.Unit;
import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel;

public final class ShowPresentationCallback extends kotlin.jvm.internal.Lambda<Unit> implements kotlin.jvm.functions.Function0<Unit> {
    public final PresentationScheduler.ShowPresentationAction parentAction;
    public final CSPresentationItemModel item;

    public ShowPresentationCallback(PresentationScheduler.ShowPresentationAction parentAction, CSPresentationItemModel item) {
        super(0);
        this.parentAction = parentAction;
        this.item = item;
    }

    @Override
    public Unit invoke() {
        PresentationScheduler.ShowPresentationAction parentAction = this.parentAction;
        PresentationScheduler.showPresentation(parentAction.scheduler, this.item, parentAction.appStartInfo);
        return Unit.INSTANCE;
    }
}
