/*
 * Wraps one product record decoded from JSON as a string-keyed map and exposes its fields through
 * read-only getters that cast the stored values on each read. listFromJson turns a JSON array into
 * these maps using the shared Gson instance from CSCloudPageController. The storage helpers read
 * the storage_policy map and fall back to the plain storage number. compareCSIapProducts ranks two
 * products by the number of policy entries, then by which configured policy keys are present, then
 * by those keys' values, and finally by amount.
 */
package com.calvotro.clover_cloud.iap.models

import android.util.Log
import com.calvotro.clover_cloud.cloudpage.CSCloudPageController
import com.calvotro.daysmatter.Logger
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

class CSIapProduct : HashMap<String, Any>() {

    companion object {
        /**
         * Returns null when Gson reports a syntax error; the stack trace is always printed, and
         * Log.e is also called only when Logger.DEBUG is set.
         */
        fun listFromJson(json: String): List<CSIapProduct>? {
            Logger.log("CSIapProduct") {"listFromJson : $json"}
            val gson = CSCloudPageController.gson
            val result: List<CSIapProduct>? = try {
                // The anonymous TypeToken subclass keeps the full generic list type, so Gson
                // builds each element as a CSIapProduct instead of a plain map.
                gson.fromJson(json, object : TypeToken<List<CSIapProduct>>() {}.type)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                if (Logger.DEBUG) {
                    Log.e("GsonHelper", "fromJson error", e)
                }
                null
            }
            return result
        }
    }

    /**
     * Casting through Number accepts any numeric type stored under the key; a missing key yields
     * null, while a non-numeric value throws ClassCastException.
     */
    private fun getDoubleValue(key: String) = (get(key) as Number?)?.toDouble()

    private fun getIntValue(key: String) = (get(key) as Number?)?.toInt()

    val amount: Double?
        get() = getDoubleValue("amount")

    val amount_origin: Double?
        get() = getDoubleValue("amount_origin")

    /**
     * 是否是测试版本, 默认为false
     * "is_beta": false
     */
    val is_beta: Boolean
        get() = get("is_beta") as Boolean? ?: false

    val period_unit: Int?
        get() = getIntValue("period_unit")

    val storage: Int?
        get() = getIntValue("storage")

    val storage_policy: MutableMap<String, Long>?
        get() = get("storage_policy") as MutableMap<String, Long>?

    val product_id: String?
        get() = get("product_id") as String?

    val product_type: String?
        get() = get("product_type") as String?

    val src_type: String?
        get() = get("src_type") as String?

    val period_number: Int?
        get() = getIntValue("period_number")

    /**
     * A missing hide entry reads as false, the same as is_beta.
     */
    val hide: Boolean
        get() = get("hide") as Boolean? ?: false

    val title: String?
        get() = get("title") as String?

    /**
     * 订阅组
     */
    val product_subscription_group: String?
        get() = get("product_subscription_group") as String?

    /**
     * 是否是可续费商品
     */
    val renewable: Boolean?
        get() = get("renewable") as Boolean?

    val product_groups: List<String>?
        get() = get("product_groups") as List<String>?

    fun getFirstStoragePolicyKey() = storage_policy?.entries?.firstOrNull()?.key
    /**
     * The storage entry of storage_policy wins, and the storage field is used only when that entry
     * or the whole policy is absent; for example, a product with no policy and storage 500 gives
     * 500.
     */
    fun getStorageSpaceInMB(): Long? = storage_policy?.get(STORAGE_POLICY_STORAGE) ?: storage?.toLong()
    fun getStorageSpaceInQuantity(): Long? = storage_policy?.get(STORAGE_POLICY_QUANTITY)
    /**
     * Uses Long division by 1000, so 2500 becomes "2GB".
     */
    fun getFormattedStorageSize() = "${getStorageSpaceInMB()?.div(1000)}GB"
}

/**
 * Returns a positive value when product1 ranks above product2, a negative value when it ranks
 * below, and 0 on a full tie.
 */
fun compareCSIapProducts(product1: CSIapProduct, product2: CSIapProduct, policyConfigKeys: List<String>): Int {
    // A product without a policy but with a storage number is treated as a one-entry policy under
    // "storage", so it compares like a policy-based product.
    val product1Policy = if (product1.storage_policy == null && product1.storage != null) {
        hashMapOf(STORAGE_POLICY_STORAGE to product1.storage!!.toLong())
    } else {
        product1.storage_policy
    }

    val product2Policy = if (product2.storage_policy == null && product2.storage != null) {
        hashMapOf(STORAGE_POLICY_STORAGE to product2.storage!!.toLong())
    } else {
        product2.storage_policy
    }

    // More policy entries ranks higher; for example, {storage, device} against {storage} gives 1.
    val product1Size = product1Policy?.size ?: 0
    val product2Size = product2Policy?.size ?: 0
    if (product1Size != product2Size) {
        return if (product1Size > product2Size) 1 else -1
    }

    // The first listed key present in only one product decides the result, and the product that
    // has it ranks higher.
    policyConfigKeys.forEach {
        val product1Storage = product1Policy?.get(it)
        val product2Storage = product2Policy?.get(it)

        if (product1Storage == null && product2Storage != null) return -1
        if (product1Storage != null && product2Storage == null) return 1
    }

    // Next, the first listed key whose values differ in both products decides, and the larger
    // value wins.
    policyConfigKeys.forEach {
        val product1Storage = product1Policy?.get(it)
        val product2Storage = product2Policy?.get(it)
        if (product1Storage != null && product2Storage != null && product1Storage != product2Storage) {
            return if (product1Storage > product2Storage) 1 else -1
        }
    }

    // 最终以amount比较
    val product1Amount = product1.amount?.toLong() ?: 0
    // The amount is truncated to Long and a missing amount counts as 0, so 9.99 and 9.5 tie here.
    val product2Amount = product2.amount?.toLong() ?: 0
    if (product1Amount != product2Amount) {
        return if (product1Amount > product2Amount) 1 else -1
    }

    return 0
}

/**
 * Keys that may appear in storage_policy maps and in the policyConfigKeys passed to the
 * comparator.
 */
val STORAGE_POLICY_STORAGE = "storage"
val STORAGE_POLICY_REQUEST = "request"
val STORAGE_POLICY_DEVICE = "device"
val STORAGE_POLICY_QUANTITY = "quantity"
