/*
 * Tracks one attachment by token, with local-data and download flags defaulting to false.
 */
package com.calvotro.clover_cloud.sync_attachment.model

data class CSSyncAttachment(
    var token: String,
    var hasLocalData: Boolean = false,
    var needsDownload: Boolean = false,
    var modelType: Int = 0,
    var schema: String = "",
)
