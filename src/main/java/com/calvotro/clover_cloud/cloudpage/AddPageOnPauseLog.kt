/*
 * Log message built only when invoked, for a page's pause event.
 */
package com.calvotro.clover_cloud.cloudpage

internal class AddPageOnPauseLog(private val pageId: String) :
    () -> String {
    override fun invoke() = "addPage onPause pageId:$pageId "
}
