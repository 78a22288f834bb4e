/*
 * Builds, when invoked, a log line reporting the navigation style number.
 */
package com.calvotro.clover_cloud.cloudpage

internal class NavStyleLog(
    private val navStyle: Int
) : () -> String {
    override fun invoke(): String {
        return "loadPageByData navStyle: $navStyle"
    }
}
