/*
 * Dialog button handler that restores each event in the given id list together with its related
 * trash children, then runs an optional callback.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.DialogInterface;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class DeleteEventsDialogListener implements DialogInterface.OnClickListener {
    public final List eventIdList;
    public final Set relevantTrashChildIds;
    public final Task callback;
    public final Context context;
    public final RealmInstance realm;

    public DeleteEventsDialogListener(List eventIdList, Set relevantTrashChildId, Task callback, Context context, RealmInstance realm) {
        this.eventIdList = eventIdList;
        this.relevantTrashChildIds = relevantTrashChildId;
        this.callback = callback;
        this.context = context;
        this.realm = realm;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Set relevantTrashChildId = this.relevantTrashChildIds;
        Task action = this.callback;
        // Ids from the event list and the trash child set are restored one at a time through the
        // entry data manager, all with the same Realm instance.
        Iterator it = CollectionExtensionsKt.union(eventIdList, relevantTrashChildId).iterator();
        while (it.hasNext()) {
            EntryDataManager.restoreEvent(context, realm, (String) it.next());
        }
        // The callback runs only after every restore has finished, and is skipped when null.
        if (action != null) {
            action.invoke();
        }
    }
}
