/*
 * Log message built only when invoked, for a page's stop event.
 */
package com.calvotro.clover_cloud.cloudpage

internal class AddPageOnStopLog(private val pageId: String) : () -> String {
    override fun invoke() = "addPage onStop pageId:$pageId "
}
