/*
 * Immutable record of one product purchase, with ids, group names, renewal and expiry flags, and
 * Long timestamps.
 */
package com.calvotro.clover_cloud.models.user_entities

data class CSUnifiedReceiptsInfo(
    val product_id: String,
    val product_type: String,
    val product_groups: List<String>,
    val renewable: Boolean,
    val expired: Boolean,
    val updated_at: Long,
    val transaction_id: String,
    val purchase_date: Long,
    val original_transaction_id: String,
    val original_purchase_date: Long
)
