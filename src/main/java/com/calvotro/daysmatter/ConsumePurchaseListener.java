/*
 * The billing library calls this after a consume request for one SKU. On OK the local copy is
 * removed through PurchaseManager.
 */
package com.calvotro.daysmatter;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

/**
 * Once the store has consumed a purchase the server already counted, its stored copy is dropped.
 */
public final class ConsumePurchaseListener implements ConsumeResponseListener {
    public final String skuId;
    public final BillingManager billingManager;

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        // Any other response code keeps the stored purchase.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            PurchaseManager.Companion.getInstance(billingManager.application).removeLocalPurchase(skuId);
        }
    }

    public ConsumePurchaseListener(String skuId, BillingManager billingManager) {
        this.skuId = skuId;
        this.billingManager = billingManager;
    }
}
