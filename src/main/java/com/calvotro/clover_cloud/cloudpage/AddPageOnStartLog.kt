/*
 * Log message built only when invoked, for a page's start event.
 */
package com.calvotro.clover_cloud.cloudpage

internal class AddPageOnStartLog(private val pageId: String) : () -> String {
    override fun invoke() = "addPage onStart pageId:$pageId "
}
