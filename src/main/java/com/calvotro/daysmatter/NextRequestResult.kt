package com.calvotro.daysmatter

/**
 * What libcldb asks the sync loop to do next: the request to send to the sync server (null when the
 * sync is finished), the slot the log belongs to, and whether the local data must be reset first.
 */
data class NextRequestResult(
    val url: String?,
    val slotId: String?,
    val needsReset: Boolean,
)
