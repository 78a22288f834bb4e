/*
 * Gson parsing that returns null instead of throwing on malformed JSON.
 */
package com.calvotro.cldb_android.utils

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

inline fun <reified T : Any> Gson.fromJson1(json: String): T? {
    try {
        // The anonymous TypeToken subclass keeps T's generic arguments, so a List<String> stays
        // typed.
        return fromJson(json, object : TypeToken<T>() {}.type)
    } catch (e: JsonSyntaxException) {
        e.printStackTrace()
        CLLogHelper.errorLog("GSON", "fromJson error: json:" + json.toString() + " ", e)
        return null
    }
}
