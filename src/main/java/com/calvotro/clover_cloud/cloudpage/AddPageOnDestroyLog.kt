/*
 * Log message built only when invoked, for a page's destroy event.
 */
package com.calvotro.clover_cloud.cloudpage

internal class AddPageOnDestroyLog(private val pageId: String) : () -> String {
    override fun invoke() = "addPage onDestroy pageId:$pageId "
}
