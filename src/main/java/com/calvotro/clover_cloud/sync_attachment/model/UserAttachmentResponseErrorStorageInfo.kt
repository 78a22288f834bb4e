/*
 * Holds one slot's storage figures: capacity and available bytes, plus attachment count and total
 * size.
 */
package com.calvotro.clover_cloud.sync_attachment.model

data class UserAttachmentResponseErrorStorageInfo(
    val slot_uuid: String,
    val storage_capacity_bytes: Long,
    val storage_available_bytes: Long,
    val attachments_count: Long,
    val attachments_size_bytes: Long
)
