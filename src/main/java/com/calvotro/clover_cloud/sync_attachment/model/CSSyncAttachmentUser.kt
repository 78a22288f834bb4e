/*
 * Links a slot attachment to a user, its remote resource and a required target attachment token.
 */
package com.calvotro.clover_cloud.sync_attachment.model

import java.util.UUID

data class CSSyncAttachmentUser(
    var token: String = UUID.randomUUID().toString(),

    var slotId: String = "",

    // 此附件是否拥有远端数据
    var hasRemoteData: Boolean = false,

    var needsUpload: Boolean = false,

    var remoteRes: String? = null,

    var userToken: String = "",

    // 某些 slot 拥有与之相关联的附件
    var targetAttachmentToken: String,
)
