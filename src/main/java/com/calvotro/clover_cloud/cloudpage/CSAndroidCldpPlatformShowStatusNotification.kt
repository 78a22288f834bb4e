/*
 * Platform extension that logs a status-notification request. It then shows a view for the given
 * style over the current activity, using the platform's status notification manager with the info
 * as a string.
 */
package com.calvotro.clover_cloud.cloudpage

import com.prilelin.cldp.ExternalValue
import com.calvotro.clover_cloud.cloudpage.utils.stringValue
import com.calvotro.clover_app.helpers.presentation.CSPresentationManager
import com.calvotro.daysmatter.Logger

internal suspend fun CSAndroidCldpPlatform.showStatusNotification(
    style: String,
    info: ExternalValue
) {
    Logger.log(CSAndroidCldpPlatform.TAG) { CSAndroidCldpPlatformShowStatusNotificationMessage(style, info).invoke() }

    // Nothing is shown when no activity is current or the info has no string form, but the request
    // has already been logged by then.
    val currentActivity = CSPresentationManager.currentActivity ?: return
    val strInfo = info.stringValue() ?: return
    // When the platform has no notification manager, the safe call skips the display.
    this.statusNotificationManager?.showViewForStyle(currentActivity, style, strInfo)
}
