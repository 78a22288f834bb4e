/*
 * Dialog button handler that restores a parent event together with its child events. onClick
 * collects the parent id and then each child's event id into one list. It restores each id in that
 * order and then runs the optional callback.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.DialogInterface;

import com.calvotro.daysmatter.models.RealmDateContentModel;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class RestoreEventWithChildrenClickListener implements DialogInterface.OnClickListener {

    public final String eventId;

    public final List childList;

    public final Context context;
    public final RealmInstance realm;
    public final Task callback;

    public RestoreEventWithChildrenClickListener(String eventId, List childList, Context context, RealmInstance realm, Task callback) {
        this.eventId = eventId;
        this.childList = childList;
        this.context = context;
        this.realm = realm;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The parent id goes first, so the parent is restored before any child; the list must be
        // mutable so that child ids can be appended.
        List<String> eventIds = CollectionsKt.mutableListOf(new String[]{this.eventId});
        // childList is raw and each element is cast to RealmDateContentModel; with an empty list
        // only the parent is restored.
        for (RealmDateContentModel realmDateContentModel : (Iterable<RealmDateContentModel>) this.childList) {
            eventIds.add(realmDateContentModel.getEventId());
        }
        for (String id : eventIds) {
            EntryDataManager.restoreEvent(this.context, this.realm, id);
        }
        if (this.callback != null) {
            this.callback.invoke();
        }
    }
}
