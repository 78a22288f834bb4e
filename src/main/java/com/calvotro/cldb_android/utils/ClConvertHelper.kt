/*
 * Loose Boolean conversions for values of unknown type.
 */
package com.calvotro.cldb_android.utils

fun Any.toBoolean(): Boolean {
    try {
        CLLogHelper.debugLog("ClConvertHelper", "toBoolean this:$this")
        return this as Boolean
    } catch (_: Exception) {
        // The cast failed, so numbers are truncated to Int: 2.7 gives true and 0.5 gives false.
        if (this is Number) {
            CLLogHelper.debugLog("ClConvertHelper", "toBoolean Number this:$this")
            return this.toInt() != 0
        } else if (this is String) {
            // The check ignores case, and only "true" in some casing yields true.
            return java.lang.Boolean.parseBoolean(this)
        }
        CLLogHelper.debugLog("ClConvertHelper", "toBoolean Number error this:$this")
    }
    return false
}

fun Boolean.toInt() = if (this) 1 else 0
