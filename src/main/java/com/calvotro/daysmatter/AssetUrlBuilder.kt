package com.calvotro.daysmatter

/**
 * Joins a prefix and a name into one text, as string concatenation does: a null name reads
 * "null". Used for asset URLs (CLImageFilterInfo) and log messages.
 */
object AssetUrlBuilder {
    @JvmStatic
    fun build(prefix: String, name: Any?): String = prefix + name
}
