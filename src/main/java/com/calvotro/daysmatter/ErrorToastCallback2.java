/*
 * Transaction error callback: on failure it closes the Realm instance it was given and shows a
 * short save-failed toast.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.widget.Toast;

public final class ErrorToastCallback2 implements RealmInstance.Transaction.ErrorCallback {
    public final RealmInstance realm;
    public final Context context;

    public ErrorToastCallback2(RealmInstance realm, Context context) {
        this.realm = realm;
        this.context = context;
    }

    @Override // com.calvotro.daysmatter.RealmInstance.Transaction.ErrorCallback
    public final void onError(Throwable th) {
        // The instance is closed here, so it must not be used after an error.
        realm.close();
        Toast.makeText(context, R.string.label_save_data_fail, Toast.LENGTH_SHORT).show();
    }
}
