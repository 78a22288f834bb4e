/*
 * Suspending request for a URL that yields a string result or null.
 */
package com.calvotro.cldb_android

interface NetWorkController {
    suspend fun request(url: String): String?
}
