/*
 * Builds on each call a log line pairing user id with the request's string form.
 */
package com.calvotro.cldb_android

import com.calvotro.daysmatter.NextRequestResult

class SyncDataRequestCacheLog(
    private val userId: String?,
    private val request: NextRequestResult,
) : () -> String {
    override fun invoke(): String {
        return "userId = $userId \u7f13\u5b58 request:$request"
    }
}
