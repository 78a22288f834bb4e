/*
 * Formats the log line for a status notification. The current activity is read each time the line
 * is built, not at construction. Style and info follow full-width colons, and info without a
 * string form prints as "null".
 */
package com.calvotro.clover_cloud.cloudpage

import com.prilelin.cldp.ExternalValue
import com.calvotro.clover_cloud.cloudpage.utils.stringValue
import com.calvotro.clover_app.helpers.presentation.CSPresentationManager

internal class CSAndroidCldpPlatformShowStatusNotificationMessage(
    private val style: String,
    private val info: ExternalValue,
) : () -> String {
    override fun invoke(): String {
        return "showStatusNotification currentActivity:${CSPresentationManager.currentActivity}" +
            " style：$style" +
            " info：${info.stringValue()}"
    }
}
