/*
 * Log message for an insertStoreValue call that pairs the key with the inserted ExternalValue
 * rendered by stringValue.
 */
package com.calvotro.clover_cloud.cloudpage

import com.prilelin.cldp.ExternalValue
import com.calvotro.clover_cloud.cloudpage.utils.stringValue

internal class InsertStoreValueLog(
    private val key: String,
    private val insert: ExternalValue
) :  () -> String {
    override fun invoke(): String =
        "insertStoreValue key:" + key + " value:" + insert.stringValue()
}
