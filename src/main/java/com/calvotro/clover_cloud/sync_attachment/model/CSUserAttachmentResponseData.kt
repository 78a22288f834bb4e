/*
 * Response wrapper with a nullable success flag, result object and error map keyed by string.
 */
package com.calvotro.clover_cloud.sync_attachment.model

data class CSUserAttachmentResponseData(val success : Boolean?, val `object` : UserAttachmentResponseObject?, val errors : Map<String, Any>?)
