/*
 * Dialog button handler that restores the chosen events together with related parent and child
 * events. onClick merges the three id collections into one set, restores each id once through
 * EntryDataManager, and then runs the optional callback.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.DialogInterface;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class RestoreRelevantEventsClickListener implements DialogInterface.OnClickListener {

    public final List eventIdList;

    public final Set relevantTrashParentId;

    public final Set relevantTrashChildId;
    public final Task callback;
    public final Context context;
    public final RealmInstance realm;

    public RestoreRelevantEventsClickListener(List eventIdList, Set relevantTrashParentId, Set relevantTrashChildId, Task callback, Context context, RealmInstance realm) {
        this.eventIdList = eventIdList;
        this.relevantTrashParentId = relevantTrashParentId;
        this.relevantTrashChildId = relevantTrashChildId;
        this.callback = callback;
        this.context = context;
        this.realm = realm;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Kotlin's union returns a set that keeps first-seen order, so an id found in several
        // collections is restored only once; for example, list [a, b], parents {b, c} and children
        // {d} restore a, b, c, d in that order.
        for (String eventId : (Iterable<String>) CollectionsKt.union(CollectionsKt.union(this.eventIdList, this.relevantTrashParentId), this.relevantTrashChildId)) {
            EntryDataManager.restoreEvent(this.context, this.realm, eventId);
        }
        if (this.callback != null) {
            this.callback.invoke();
        }
    }
}
