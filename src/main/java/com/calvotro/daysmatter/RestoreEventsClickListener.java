/*
 * Dialog button handler that restores a given list of events by id, one EntryDataManager call
 * each, and then invokes the optional callback.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

public final class RestoreEventsClickListener implements DialogInterface.OnClickListener {

    /**
     * Raw list whose elements are cast to event id strings; an id listed twice is restored twice,
     * and an empty list restores nothing but still runs the callback.
     */
    public final List eventsToRestore;

    public final Context context;

    public final RealmInstance realm;
    public final Task callback;

    public RestoreEventsClickListener(List eventsToRestore, Context context, RealmInstance realm, Task callback) {
        this.eventsToRestore = eventsToRestore;
        this.context = context;
        this.realm = realm;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        for (String eventId : (List<String>) this.eventsToRestore) {
            EntryDataManager.restoreEvent(this.context, this.realm, eventId);
        }
        if (this.callback != null) {
            this.callback.invoke();
        }
    }
}
