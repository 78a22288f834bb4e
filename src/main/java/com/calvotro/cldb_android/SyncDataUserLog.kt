/*
 * Builds on each call a log line of user id and last response.
 */
package com.calvotro.cldb_android

class SyncDataUserLog(
    private val userId: String?,
    private val lastResponseJson: String?,
) : () -> String {
    override fun invoke(): String {
        return "userId = $userId lastResponseJson:$lastResponseJson"
    }
}
