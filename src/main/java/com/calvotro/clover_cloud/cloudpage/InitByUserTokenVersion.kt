/*
 * Returns the controller's definition version after logging it as a header, and falls back to an
 * empty string when no version is set.
 */
package com.calvotro.clover_cloud.cloudpage

import com.calvotro.daysmatter.Logger

internal class InitByUserTokenVersion(
    private val controller: CSCloudPageController
) :  () -> String {
    override fun invoke(): String {
        Logger.log(
            CSCloudPageController.TAG,
             { -> InitByUserTokenVersionHeaderLog(controller)() }
        )
        return controller.definitionVersion ?: ""
    }
}
