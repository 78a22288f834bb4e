/*
 * Holds the source id, username and time of the latest WeChat purchase, and converts it to and
 * from JSON with Gson. Parsing returns null instead of throwing, and drops any record with a
 * missing field.
 */
package com.calvotro.clover_cloud.models

import android.util.Log
import com.calvotro.daysmatter.Logger
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

data class CSLastWechatPurchaseModel @JvmOverloads constructor(
        var srcId: String? = null,
        var username: String? = null,
        var lastWechatPurchaseAt: Long = 0,
) {
    companion object {
        @JvmStatic
        fun generateModelFromJson(jsonString: String?): CSLastWechatPurchaseModel? {
            // Null, empty or whitespace-only input returns null before Gson runs.
            if (jsonString.isNullOrBlank()) {
                return null
            }
            val model: CSLastWechatPurchaseModel? = try {
                Gson().fromJson<CSLastWechatPurchaseModel>(
                    jsonString,
                    object : TypeToken<CSLastWechatPurchaseModel>() {}.type
                )
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                if (Logger.DEBUG) {
                    Log.e("GsonHelper", "fromJson error", e)
                }
                null
            }
            // A record is kept only if both strings are non-blank and the timestamp is positive,
            // e.g. lastWechatPurchaseAt = 0 gives null.
            return model?.takeIf {
                !it.srcId.isNullOrBlank() && !it.username.isNullOrBlank() && it.lastWechatPurchaseAt > 0
            }
        }
    }

    /**
     * Writes all three fields, including null strings' absence as Gson omits them.
     */
    fun toJson(): String = Gson().toJson(this)
}
