/*
 * Pairs an attachment's width and height as two integers, with no unit stated.
 */
package com.calvotro.clover_cloud.sync_attachment.model

data class UserAttachmentResponseMetadata(
    val width: Int,
    val height: Int,
)
