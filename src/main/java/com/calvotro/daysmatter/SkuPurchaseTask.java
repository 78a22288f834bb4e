/*
 * Runnable that removes a sku's locally recorded purchase if one exists, and otherwise asks
 * BillingManager to consume the purchase with extraData. Local records are looked up in the
 * "PREFERENCE_NAME_LOCAL_PURCHASE" preferences, the same file that SyncPrefs.getLocalPurchases
 * reads.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

public final class SkuPurchaseTask implements Runnable {
    public final String sku;
    public final String extraData;
    public final BillingManager helper;
    @Override
    public final void run() {
        PurchaseManager.Companion companion = PurchaseManager.Companion;
        PurchaseManager cc = companion.getInstance(helper.application);
        String ss = sku;
        // A null sku throws here, before any preference lookup.
        Intrinsics.checkNotNullExpressionValue(ss, "sku");
        // Any stored string counts as a local record; only a missing key leads to consumePurchase.
        if (cc.getContext().getApplicationContext().getSharedPreferences("PREFERENCE_NAME_LOCAL_PURCHASE", Context.MODE_PRIVATE)
                .getString(ss, null) != null) {
            companion.getInstance(helper.application).removeLocalPurchase(sku);

        } else {
            helper.consumePurchase(sku, extraData);
        }
    }

    public SkuPurchaseTask(BillingManager helper, String sku, String extraData) {
        this.helper = helper;
        this.sku = sku;
        this.extraData = extraData;
    }
}
