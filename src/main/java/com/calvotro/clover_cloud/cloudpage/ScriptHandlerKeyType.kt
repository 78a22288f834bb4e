/*
 * Named keys for kinds of script handler; the enum defines only the names and carries no data.
 */
package com.calvotro.clover_cloud.cloudpage

enum class ScriptHandlerKeyType{

    KEY_ATTACHMENT_RESPONSE_ERROR,
    KEY_RECEIPTS_DID_MARK_PAID,
    KEY_SYNC_STATUS,
    KEY_IMSM_PASSPORT_INFO,
    KEY_IMSM_SET_PASSPORT,
    KEY_IMSM_PASSPORT_MAP_OPTIONS,
    KEY_IMSM_SET_PASSPORT_MAP_OPTION,

    KEY_DMTR_BADGE_BOOK_ALBUM,
    KEY_DMTR_BADGE_BOOK_ALBUM_TIP,
    KEY_DMTR_SYNC_ENTITY_CLOUD_PAGE_HANDLER,
}
