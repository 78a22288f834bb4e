/*
 * Storage error detail: a numeric code, a message and a required storage info object.
 */
package com.calvotro.clover_cloud.sync_attachment.model

data class UserAttachmentResponseErrorStorage(val code: Int, val message: String, val storage_info : UserAttachmentResponseErrorStorageInfo)
