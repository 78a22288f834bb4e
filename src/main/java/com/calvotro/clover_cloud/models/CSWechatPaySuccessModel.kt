/*
 * Records a WeChat pay order (sku, source id, optional prepay and app ids) and converts it to and
 * from JSON with Gson. The params field is transient, so Gson skips it when writing, and it is
 * null after parsing.
 */
package com.calvotro.clover_cloud.models

import android.util.Log
import com.calvotro.daysmatter.Logger
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

data class CSWechatPaySuccessModel @JvmOverloads constructor(
    var sku: String,
    var srcId: String,
    var prepayId: String? = null,
    var appId: String? = null) {
    @Transient
    var params : ReqParamsEntity? = null

    companion object {
        fun generateModelFromJson(jsonString: String) : CSWechatPaySuccessModel? {
            // Malformed JSON is logged and turned into null rather than an exception.
            val model: CSWechatPaySuccessModel? = try {
                Gson().fromJson<CSWechatPaySuccessModel>(
                    jsonString,
                    object : TypeToken<CSWechatPaySuccessModel>() {}.type
                )
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                if (Logger.DEBUG) {
                    Log.e("GsonHelper", "fromJson error", e)
                }
                null
            }
            // Gson may leave the non-null fields unset, so check them anyway
            return model?.takeIf {
                // For example {"sku":"x"} parses with srcId left null and is rejected here.
                !it.sku.isNullOrEmpty() && !it.srcId.isNullOrEmpty()
            }
        }
    }
    fun toJson(): String = Gson().toJson(this)
}
