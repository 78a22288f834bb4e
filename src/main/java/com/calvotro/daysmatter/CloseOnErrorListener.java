/*
 * Error callback for a database transaction that closes the held instance when the transaction
 * reports a failure, ignoring the throwable.
 */
package com.calvotro.daysmatter;

public final class CloseOnErrorListener implements RealmInstance.Transaction.ErrorCallback {
    public final RealmInstance resource;

    public CloseOnErrorListener(RealmInstance resource) {
        this.resource = resource;
    }

    @Override
    public final void onError(Throwable th) {
        this.resource.close();
    }
}
