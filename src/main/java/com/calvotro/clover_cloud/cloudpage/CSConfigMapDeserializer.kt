/*
 * Parses a JSON object of objects into a map of maps: each outer key selects a class registered
 * with registerType, and every inner value is parsed into that class. Outer keys with no
 * registered class are left out of the result. Call registerType before parsing, since the lookup
 * happens during deserialize. Any exception during parsing is logged and makes the whole call
 * return null rather than a partial map.
 */
package com.calvotro.clover_cloud.cloudpage

import android.util.Log
import com.calvotro.daysmatter.Logger
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class CSConfigMapDeserializer<T> : JsonDeserializer<Map<String, Map<String, T>>> {
    private val TAG = "CSConfigMapDeserializer"

    /**
     * Keyed by the outer JSON key; registering the same name again replaces the earlier class.
     */
    private val typeMap: MutableMap<String, Class<out T>> =
        mutableMapOf<String, Class<out T>>()

    fun registerType(className: String, clazz: Class<out T>) {
        Logger.log(TAG) {
            "registerType className:$className"
        }
        typeMap[className] = clazz
    }

    private val innerGson = Gson()

    override fun deserialize(
        jsonElement: JsonElement,
        type: Type?,
        context: JsonDeserializationContext?
    ): Map<String, Map<String, T>>? {
        try {
            val map = mutableMapOf<String, Map<String, T>>()
            val itemSet = jsonElement.asJsonObject.entrySet()
            itemSet.forEach { entry ->
                Logger.log(TAG) {
                    "deserialize entry:$entry"
                }
                val className = entry.key
                val classType = typeMap[className]
                val configMap = if (classType != null) {
                    val dataMap: MutableMap<String, T> = mutableMapOf()
                    val configMapItems = entry.value.asJsonObject.entrySet()
                    configMapItems.forEach {
                        val key = it.key
                        // This uses a plain Gson, so adapters registered on the outer Gson or
                        // passed through context are not applied to the inner values.
                        val inner: T = innerGson.fromJson(it.value, classType)
                        dataMap[key] = inner
                    }
                    dataMap
                } else null
                Logger.log(TAG) {
                    "deserialize configMap:$configMap"
                }
                configMap?.let {
                    map[entry.key] = it
                }
            }
            // An outer object whose keys are all unregistered yields an empty map, not null.
            return map
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "deserialize error ", e)
            return null
        }

    }

}
