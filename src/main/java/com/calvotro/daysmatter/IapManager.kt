package com.calvotro.daysmatter

import com.calvotro.clover_cloud.cloudpage.CSAndroidCldpPlatform
import com.calvotro.clover_cloud.cloudpage.utils.stringValue
import com.calvotro.clover_cloud.iap.models.CSIapProduct
import com.prilelin.cldp.ExternalValue

/**
 * The cloud storage products the cloud page sells: the list the page's store keeps under
 * "_app_products" (a JSON array the server sends), looked up by product id for the page's price.
 */
open class IapManager {
    var products: List<CSIapProduct> = emptyList()

    /** Reads the products from the store; a missing or unreadable value keeps the last list. */
    fun updateByStoreValue(storeValue: OneArgAction<String, ExternalValue?>) {
        storeValue(CSAndroidCldpPlatform.STORE_KEY_APP_PRODUCTS)?.stringValue()
            ?.let { CSIapProduct.listFromJson(it) }
            ?.let { products = it }
    }

    fun findProduct(productId: String): CSIapProduct? = products.find { it.product_id == productId }
}
