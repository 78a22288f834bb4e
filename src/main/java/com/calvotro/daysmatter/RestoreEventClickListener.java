/*
 * Dialog button handler that restores one event by id through EntryDataManager and then, if a
 * callback was given, invokes it so the caller can react.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.DialogInterface;

public final class RestoreEventClickListener implements DialogInterface.OnClickListener {

    public final Context context;

    public final RealmInstance realm;

    public final String eventId;
    public final Task callback;

    public RestoreEventClickListener(Context context, RealmInstance realm, String eventId, Task callback) {
        this.context = context;
        this.realm = realm;
        this.eventId = eventId;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        EntryDataManager.restoreEvent(this.context, this.realm, this.eventId);
        // The callback is optional, and a null one is skipped after the restore.
        if (this.callback != null) {
            this.callback.invoke();
        }
    }
}
