package com.calvotro.clover_cloud.cloudpage

/**
 * The token is read at invoke time, so the log shows its value then.
 */
class UpdateWithUrlMessage(private val controller: CSCloudPageController) : () -> String {
    override fun invoke(): String {
        return "updateWithUrl  currentUserToken:${controller.currentUserToken} "
    }
}
