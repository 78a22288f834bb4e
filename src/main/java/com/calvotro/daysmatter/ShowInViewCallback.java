package com.calvotro.daysmatter;

import kotlin.Unit;
import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel;

/**
 * Close callback of an in-view presentation: records the dismissal for the item and its groups,
 * using the scheduler of the action that created it.
 */
public final class ShowInViewCallback extends kotlin.jvm.internal.Lambda<Unit> implements kotlin.jvm.functions.Function0<Unit> {
    public final PresentationScheduler.ShowInViewAction parentAction;
    public final CSPresentationItemModel item;

    public ShowInViewCallback(PresentationScheduler.ShowInViewAction parentAction, CSPresentationItemModel item) {
        super(0);
        this.parentAction = parentAction;
        this.item = item;
    }

    @Override
    public Unit invoke() {
        PresentationScheduler.dismissPresentation(this.parentAction.scheduler, this.item);
        return Unit.INSTANCE;
    }
}
