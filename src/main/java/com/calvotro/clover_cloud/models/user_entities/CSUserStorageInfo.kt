/*
 * Immutable snapshot of storage capacity, free space and attachment totals; slot_uuid may be null.
 */
package com.calvotro.clover_cloud.models.user_entities

data class CSUserStorageInfo (
    val slot_uuid: String?,
    val storage_capacity_bytes: Long,
    val storage_available_bytes: Long,
    val attachments_count: Int,
    val attachments_size_bytes: Long
)
