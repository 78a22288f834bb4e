/*
 * Realm transaction body that saves one event model through EntryDataManager.saveEntry, passing
 * along the parent id and flag given at construction.
 */
package com.calvotro.daysmatter;

import android.content.Context;

import com.calvotro.daysmatter.models.RealmDateContentModel;

public final class SaveEventTransaction implements RealmInstance.Transaction {

    public final Context context;

    public final RealmDateContentModel model;

    public final String parentId;
    public final boolean flag;

    public SaveEventTransaction(Context context, RealmDateContentModel model, String parentId, boolean flag) {
        this.context = context;
        this.model = model;
        this.parentId = parentId;
        this.flag = flag;
    }

    @Override
    public final void execute(RealmInstance realm) {
        // Uses the realm handed to execute rather than a stored one, so the save happens inside
        // that transaction.
        EntryDataManager.saveEntry(this.context, realm, this.model, this.parentId, this.flag);
    }
}
