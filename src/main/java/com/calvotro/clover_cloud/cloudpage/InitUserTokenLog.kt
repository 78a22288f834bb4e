/*
 * Log message built only when invoked, pairing a user token with the controller's string form.
 */
package com.calvotro.clover_cloud.cloudpage

internal class InitUserTokenLog(private val userToken: String, private val controller: CSCloudPageController) : () -> String {
    override fun invoke() = "init userToken:$userToken this:$controller"
}
