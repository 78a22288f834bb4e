/*
 * Converts app values into ExternalValue, whose constructor slots carry one kind each: the second
 * a Long, the third a Double, the fourth a Boolean, the fifth a String and the sixth unsigned
 * bytes. Each typed builder fills one slot and leaves the rest null. generateExternalValue(Any?)
 * picks a builder by runtime type, and any type it does not know is written as JSON by the shared
 * Gson and stored as UTF-8 bytes.
 */
package com.calvotro.clover_cloud.cloudpage.utils

import com.google.gson.Gson
import com.prilelin.cldp.ExternalValue

/**
 * Builds the engine's ExternalValue from app values: numbers, flags and texts go in their own
 * field; maps and lists go as their JSON text in bytes (UTF-8), as the engine reads JSON values.
 * A null source gives null.
 */
object CldpExts {
    private val gson = Gson()

    fun generateEmptyExternalValue(): ExternalValue = ExternalValue(null, null, null, null, null, null)

    /**
     * Signed bytes become UByte one by one, so é (0xC3 0xA9 in UTF-8) gives 195 and 169 rather
     * than -61 and -87.
     */
    fun generateJsonByteExternalValue(json: String?): ExternalValue? =
        json?.toByteArray(Charsets.UTF_8)?.map { it.toUByte() }?.generateExternalValue()

    fun generateExternalValue(value: Any?): ExternalValue? = when (value) {
        null -> null
        is ExternalValue -> value
        is String -> value.generateExternalValue()
        is Boolean -> value.generateExternalValue()
        is Int -> value.generateExternalValue()
        is Long -> value.generateExternalValue()
        is Float -> value.generateExternalValue()
        is Double -> value.generateExternalValue()
        // bytes (a reply's body) stay bytes
        is List<*> -> if (value.all { it is UByte }) ExternalValue(null, null, null, null, null, value.map { it as UByte })
            else generateJsonByteExternalValue(gson.toJson(value))
        else -> generateJsonByteExternalValue(gson.toJson(value))
    }

    @JvmName("textValue")
    fun String?.generateExternalValue(): ExternalValue? = this?.let { ExternalValue(null, null, null, null, it, null) }

    @JvmName("flagValue")
    fun Boolean.generateExternalValue(): ExternalValue = ExternalValue(null, null, null, this, null, null)

    /**
     * Ints are widened to Long so they share the Long slot, and Floats are widened the same way
     * into the Double slot.
     */
    @JvmName("intValue")
    fun Int.generateExternalValue(): ExternalValue = toLong().generateExternalValue()

    @JvmName("longValue")
    fun Long.generateExternalValue(): ExternalValue = ExternalValue(null, this, null, null, null, null)

    @JvmName("floatValue")
    fun Float.generateExternalValue(): ExternalValue = ExternalValue(null, null, toDouble(), null, null, null)

    @JvmName("doubleValue")
    fun Double?.generateExternalValue(): ExternalValue? = this?.let { ExternalValue(null, null, it, null, null, null) }

    @JvmName("bytesValue")
    fun List<UByte>?.generateExternalValue(): ExternalValue? = this?.let { ExternalValue(null, null, null, null, null, it) }

    @JvmName("mapValue")
    fun Map<String, *>?.generateExternalValue(): ExternalValue? = this?.let { generateJsonByteExternalValue(gson.toJson(it)) }
}

