/*
 * Saves one category model within a RealmInstance transaction and, if the constructor flag asked
 * for it, then reports the change through AppUtils using the same realm and context.
 */
package com.calvotro.daysmatter;

import android.content.Context;

import com.calvotro.daysmatter.models.RealmDateCateModel;

public final class CategorySaveAction implements RealmInstance.Transaction {
    public final RealmDateCateModel model;
    public final boolean shouldNotify;
    public final Context context;

    public CategorySaveAction(
            RealmDateCateModel model,
            boolean shouldNotify,
            Context context) {
        this.model = model;
        this.shouldNotify = shouldNotify;
        this.context = context;
    }

    @Override
    public final void execute(RealmInstance realm) {
        boolean shouldNotify = this.shouldNotify;
        realm.saveModel(model);
        // Runs only after saveModel returns, so a save that throws is never followed by a
        // notification.
        if (shouldNotify) {
            AppUtils.notifyCategoryChanged(context, realm, model);
        }
    }
}
