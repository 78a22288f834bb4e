/*
 * Log message built only when invoked, for a page's resume event.
 */
package com.calvotro.clover_cloud.cloudpage

internal class AddPageOnResumeLog(private val pageId: String) :
    () -> String {
    override fun invoke() = "addPage onResume pageId:$pageId "
}
