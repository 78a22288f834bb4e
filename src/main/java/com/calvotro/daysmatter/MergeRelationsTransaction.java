package com.calvotro.daysmatter;

import android.content.Context;

import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.models.RealmEntriesRelationModel;

import java.util.List;

/**
 * Write half of EntryDataManager.mergeRelations: saves the children that took their parent's
 * category or trash state, and removes the relations whose parent or child is gone. The orphan
 * list also holds content models (children of a missing parent); they stay stored as root entries.
 */
public final class MergeRelationsTransaction implements RealmInstance.Transaction {
    public final List<RealmDateContentModel> changedModels;
    public final Context context;
    public final List orphans;

    public MergeRelationsTransaction(List<RealmDateContentModel> changedModels, Context context, List orphans) {
        this.changedModels = changedModels;
        this.context = context;
        this.orphans = orphans;
    }

    @Override
    public final void execute(RealmInstance realm) {
        RealmDateContentModel.saveSyncInTrans(this.context, realm, this.changedModels, true);
        for (Object orphan : this.orphans) {
            if (orphan instanceof RealmEntriesRelationModel) {
                RealmEntriesRelationModel.Companion.deleteModelByModelIdInTrans(this.context, realm, ((RealmEntriesRelationModel) orphan).getId(), true);
            }
        }
    }
}
