/*
 * Sync lifecycle states, each with a numeric code grouped by hundreds.
 */
package com.calvotro.clover_cloud.cloudpage

enum class ClSyncStatus(val value: Int) {
    INITIAL(0),
    ACTIVATING(100),
    ACTIVATED(101),
    SYNCING(200),
    SYNCED(201),
    ERROR(300),
}
