/*
 * Constant lazy log message emitted when applying data begins.
 */
package com.calvotro.cldb_android

internal object ApplyCldbDataStart : () -> String {
    override fun invoke() = "applyCldbData start: "
}
