package com.calvotro.daysmatter;

import android.content.Context;
import android.content.DialogInterface;

import com.calvotro.daysmatter.models.RealmDateContentModel;

import java.util.List;

/**
 * Confirm handler of EntryDataManager.showDeleteConfirmDialog: moves the event and its children
 * that are not yet in the trash into the trash (the counterpart of EntryDataManager.restoreEvent),
 * then runs the optional callback once.
 */
public final class DeleteEventDialogListener implements DialogInterface.OnClickListener {
    public final boolean sync;
    public final Context context;
    public final RealmInstance realm;
    public final String eventId;
    public final Task callback;

    public DeleteEventDialogListener(boolean sync, Context context, RealmInstance realm, String eventId, Task callback) {
        this.sync = sync;
        this.context = context;
        this.realm = realm;
        this.eventId = eventId;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        List<RealmDateContentModel> models = EntryDataManager.getChildModels(this.realm, this.eventId, true);
        RealmDateContentModel model = RealmDateContentModel.getModelByIdManaged(this.realm, this.eventId);
        if (model != null) {
            models.add(0, model);
        }
        for (RealmDateContentModel managed : models) {
            RealmDateContentModel offline = this.realm.copyFromRealm(managed);
            offline.setInTrash(true);
            offline.setDeletedAt(System.currentTimeMillis());
            EntryDataManager.saveModel(this.context, this.realm, offline, this.sync);
        }
        if (this.callback != null) {
            this.callback.invoke();
        }
    }
}
