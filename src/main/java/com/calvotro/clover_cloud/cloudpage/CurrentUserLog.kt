/*
 * Builds a log message with the store's external value under the key current_user, read when
 * invoked; a missing entry prints null.
 */
package com.calvotro.clover_cloud.cloudpage

import com.calvotro.clover_cloud.cloudpage.utils.stringValue

internal class CurrentUserLog(
    private val controller: CSCloudPageController
) :   () -> String {
    override fun invoke(): String {
        val current_user =    controller.container.store()
            .getValueForExternal("current_user")
        return "current_user " + current_user?.stringValue()
    }
}
