package com.calvotro.daysmatter

import com.android.billingclient.api.Purchase
import com.calvotro.clover_cloud.models.user_entities.CSMarkPaidEntity

/**
 * When the server has marked the user paid for a Google Play purchase, the purchase is consumed in
 * the store (or its stored copy dropped, see SkuPurchaseTask); the result then goes to the app's
 * payment result handler, which sets pro.
 */
class MarkPaidListener(private val billingManager: BillingManager, private val sku: String, private val purchaseInfo: String) : PaidCallback {
    override fun onResult(entity: CSMarkPaidEntity?) {
        if (entity != null && entity.isSuccess) {
            val purchaseToken = Purchase(purchaseInfo, "").purchaseToken
            AppHelper.getSharedHelper().handler.post(SkuPurchaseTask(billingManager, sku, purchaseToken))
        }
        AppHelper.purchaseDispatcher?.onResult(entity)
    }
}
