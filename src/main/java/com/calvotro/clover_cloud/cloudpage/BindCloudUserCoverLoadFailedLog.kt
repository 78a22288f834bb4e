/*
 * Builds, when invoked, a log line naming the URI whose cover load failed.
 */
package com.calvotro.clover_cloud.cloudpage

internal class BindCloudUserCoverLoadFailedLog(
    private val imageUri: String
) : () -> String {
    override fun invoke(): String {
        return "bindCloudUserCover load failed url:$imageUri"
    }
}
