/*
 * Describes one returned attachment: tokens, resource fields, a fractional creation time, URL,
 * dimensions, content type and slot.
 */
package com.calvotro.clover_cloud.sync_attachment.model

data class UserAttachmentResponseObject(
    val token: String,
    val res: String,
    val of_res: String,
    val created_at: Double,
    val url: String,
    val metadata: UserAttachmentResponseMetadata,
    val content_type: String,
    val trace_token: String,
    val slot_uuid: String
)
