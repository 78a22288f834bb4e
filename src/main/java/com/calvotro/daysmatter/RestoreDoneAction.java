package com.calvotro.daysmatter;

import android.content.Context;

/**
 * After a backup restored from a file has been written, this closes the realm that ran the
 * restore. The restore transaction itself shows the toast and refreshes the lists and widgets.
 */
public final class RestoreDoneAction implements RealmInstance.Transaction.Completion {
    public final Context context;
    public final RealmInstance realm;

    public RestoreDoneAction(Context context, RealmInstance realm) {
        this.context = context;
        this.realm = realm;
    }

    @Override // com.calvotro.daysmatter.RealmInstance.Transaction.Completion
    public final void onComplete() {
        this.realm.close();
    }
}
