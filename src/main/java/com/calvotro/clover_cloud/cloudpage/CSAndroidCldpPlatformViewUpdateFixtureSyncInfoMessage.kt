/*
 * Formats the log line for the sync-info fixture update. A value without a string form prints as
 * "null".
 */
package com.calvotro.clover_cloud.cloudpage

import com.prilelin.cldp.ExternalValue
import com.calvotro.clover_cloud.cloudpage.utils.stringValue

internal class CSAndroidCldpPlatformViewUpdateFixtureSyncInfoMessage(
    private val value: ExternalValue,
): () -> String {
    override fun invoke(): String {
        return "viewUpdateFixture _sync_info:${value.stringValue()}"
    }
}
