package com.calvotro.daysmatter;

import android.content.Context;

/**
 * The pro state kept on this device, as PurchaseManager publishes it (CloudSyncManager's sync
 * status over the stored purchase prefs): 0 not pro, 1 pro on this device without a signed-in
 * user, 2 pro with a signed-in user.
 */
public final class PurchasePrefs {
    private PurchasePrefs() {
    }

    public static int readPurchaseState(Context context) {
        return CloudSyncManager.getSyncStatus(context);
    }
}
