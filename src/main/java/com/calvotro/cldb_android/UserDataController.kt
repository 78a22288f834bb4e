/*
 * Exposes the current user id and accepts a user and slot id pair.
 */
package com.calvotro.cldb_android

interface UserDataController {
    val userId: String?
    fun applyUserSlotId(userId: String?, slotId: String?)
}
