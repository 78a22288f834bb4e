/*
 * Helpers for reading values from a CSCellModel. getTypedJsonValue fetches a key's string and
 * parses it with the shared Gson instance, returning null when the key is absent or parsing fails.
 * The title helpers ask the model for fixed keys.
 */
@file:JvmName("CSCellModelKt")

package com.calvotro.clover_cloud.cloudpage.models

import android.util.Log
import com.calvotro.clover_cloud.cloudpage.CSCloudPageController
import com.calvotro.clover_cloud.cloudpage.CSCloudPageResourceProvider
import com.calvotro.daysmatter.Logger
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

inline fun <reified T> CSCellModel.getTypedJsonValue(
    key: String
): T? {
    Logger.log(
        TAG
    ) { "getTypedJsonValue key:$key model:$this" }
    val json = getStringValue(key)
    json?.let {
        Logger.log(
            TAG
        ) { "getTypedJsonValue key:$key string value:$json" }
        try {
            val gson = CSCloudPageController.gson
            return try {
                // The anonymous TypeToken subclass keeps T's full generic type, such as
                // List<Any?>, at runtime because T is reified.
                gson.fromJson<T>(json, object : TypeToken<T>() {}.type)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                if (Logger.isDebug) {
                    Log.e("GsonHelper", "fromJson error", e)
                }
                null
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Logger.log(
                TAG
            ) { "getTypedJsonValue key:$key error: ${e.message}" }
        }
    }
    return null
}

/**
 * The safe cast yields null for a missing key or a wrong type; only T's class is checked, not its
 * generic arguments.
 */
inline fun <reified T> Map<String, Any>.getTypedValue(key: String): T? {
    return get(key) as? T
}

fun CSCellModel.getStyledTitle(resourceProvider: CSCloudPageResourceProvider) : CharSequence? {
    return getStyledString("title", resourceProvider)
}

fun CSCellModel.getStyledSubTitle(resourceProvider: CSCloudPageResourceProvider) : CharSequence? {
    return getStyledString("subtitle", resourceProvider)
}

/**
 * Kept public because the public inline functions above may only reference public declarations.
 */
val TAG = "CSCellModel"
