/*
 * Holds four sync status flags, of which isEnableSync reports only common_status.
 */
package com.calvotro.clover_cloud.cloudpage.models

data class CSSyncInfoModel(
    val common_status: Boolean,
    val attachment_status: Boolean,
    val doc_status: Boolean,
    val entity_status: Boolean
){
    fun isEnableSync(): Boolean{
        return common_status
    }
}
