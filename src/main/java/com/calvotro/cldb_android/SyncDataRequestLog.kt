/*
 * Builds on each call a log line comparing the given request token with the manager's current one,
 * read when invoked, plus user and response.
 */
package com.calvotro.cldb_android

class SyncDataRequestLog(
    private val requestToken: String,
    private val manager: CldbManager,
    private val userId: String?,
    private val lastResponseJson: String?,
) : () -> String {
    override fun invoke(): String {
        val currentRequestToken = manager.currentRequestToken
        return "syncData: requestToken = $requestToken currentRequestToken = $currentRequestToken" +
            " userId:$userId lastResponseJson:$lastResponseJson"
    }
}
