/*
 * Holds a remote value keyed by category, key, slot and user; each new instance gets a random UUID
 * token and the current time, and createModel builds one after checking its identifiers.
 */
package com.calvotro.cldb_android.model

import java.util.UUID

/**
 * A virtual remote value identified by category, key, slot and user.
 */
data class ClSyncVirtualRemoteValue(
    var token: String = UUID.randomUUID().toString(),
    var category: String = "",
    var createdAt: Long = System.currentTimeMillis(),
    var key: String = "",
    var slotId: String = "",
    var userId: String = "",
    var value: String = "",
) {
    companion object {
        fun createModel(
            category: String,
            key: String,
            slotId: String,
            userId: String,
            value: String = "",
        ): ClSyncVirtualRemoteValue {
            // Any empty identifier, such as slotId "", throws; value is not checked, so it may
            // stay empty.
            if (category.isEmpty() || key.isEmpty() || slotId.isEmpty() || userId.isEmpty()) {
                throw IllegalArgumentException("all fields must not be empty")
            }

            // token and createdAt keep their defaults.
            return ClSyncVirtualRemoteValue(
                category = category,
                key = key,
                slotId = slotId,
                userId = userId,
                value = value,
            )
        }
    }
}
