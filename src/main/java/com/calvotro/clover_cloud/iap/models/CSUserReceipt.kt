/*
 * Wraps one purchase receipt decoded from JSON as a string-keyed map, with getters that cast the
 * stored values on each read. The companion converts whole lists to and from JSON using the shared
 * Gson instance from CSCloudPageController. isExpired works out expiry from expires_at, or from
 * the expired flag when no timestamp is present.
 */
package com.calvotro.clover_cloud.iap.models

import android.util.Log
import com.calvotro.clover_cloud.cloudpage.CSCloudPageController
import com.calvotro.daysmatter.Logger
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

class CSUserReceipt : HashMap<String, Any>() {
    companion object {
        /**
         * Returns null on a JSON syntax error after printing the stack trace; Log.e is also called
         * only under Logger.DEBUG.
         */
        fun listFromJson(json: String): List<CSUserReceipt>? {
            val gson = CSCloudPageController.gson
            val result: List<CSUserReceipt>? = try {
                gson.fromJson(json, object : TypeToken<List<CSUserReceipt>>() {}.type)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                if (Logger.DEBUG) {
                    Log.e("GsonHelper", "fromJson error", e)
                }
                null
            }
            return result
        }
        /**
         * Serializes the underlying maps, so every stored key is written back out, including keys
         * that have no getter.
         */
        fun listToJson(list: List<CSUserReceipt>): String {
            return CSCloudPageController.gson.toJson(list)
        }
    }

    private fun getDoubleValue(key: String) = (get(key) as Number?)?.toDouble()
    private fun getIntValue(key: String) = (get(key) as Number?)?.toInt()
    /**
     * Fractional numbers are truncated, so 12.9 reads as 12.
     */
    private fun getLongValue(key: String) = (get(key) as Number?)?.toLong()

    val product_id: String?
        get() = get("product_id") as String?
    val product_type: String?
        get() = get("product_type") as String?
    val product_groups: List<String>?
        get() = get("product_groups") as List<String>?
    val original_transaction_id: String?
        get() = get("original_transaction_id") as String?
    val expired: Boolean?
        get() = get("expired") as Boolean?
    val transaction_id: String?
        get() = get("transaction_id") as String?
    val renewable: Boolean?
        get() = get("renewable") as Boolean?
    val expires_at: Long?
        get() = getLongValue("expires_at")
    val purchase_date: Long?
        get() = getLongValue("purchase_date")
    val original_purchase_date: Long?
        get() = getLongValue("original_purchase_date")
    val cancellation_at: Long?
        get() = getLongValue("cancellation_at")

    fun isExpired(): Boolean {
        // expires_at is taken as seconds and scaled to milliseconds, so 100 becomes 100000.
        // Without it, an expired value of false means the receipt never expires, while true or a
        // missing flag gives 0, which counts as expired.
        val expiresTimeStamp = expires_at?.times(1_000) ?: if (expired == false) {
            Long.MAX_VALUE
        } else {
            0L
        }

        // Expiry requires the timestamp to be strictly earlier than the current time.
        return expiresTimeStamp < System.currentTimeMillis()
    }

}
