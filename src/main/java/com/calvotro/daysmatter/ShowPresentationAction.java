/*
 * Action run for a presentation item. It first adds each group named in the item's
 * remove_groups_in_queue to CSPresentationManager.shownGroups, then has PresentationScheduler
 * dismiss the item through the parent's scheduler.
 */
package com.calvotro.daysmatter;

import kotlin.Unit;
import com.calvotro.clover_app.helpers.presentation.CSPresentationManager;
import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel;

import java.util.List;

public final class ShowPresentationAction extends kotlin.jvm.internal.Lambda<Unit> implements kotlin.jvm.functions.Function0<Unit> {
    public final PresentationScheduler.ShowInViewAction parent;
    public final CSPresentationItemModel item;

    public ShowPresentationAction(PresentationScheduler.ShowInViewAction parent, CSPresentationItemModel item) {
        super(0);
        this.parent = parent;
        this.item = item;
    }

    @Override
    public Unit invoke() {
        List<String> groups = item.getRemove_groups_in_queue();
        // A null list goes straight to dismissal. For example, the privacy and user guide items
        // add "ad".
        if (groups != null) {
            for (String group : groups) {
                CSPresentationManager.shownGroups.add(group);
            }
        }
        // Dismissal happens only after every listed group has been recorded.
        PresentationScheduler.dismissPresentation(parent.scheduler, item);
        return Unit.INSTANCE;
    }
}
