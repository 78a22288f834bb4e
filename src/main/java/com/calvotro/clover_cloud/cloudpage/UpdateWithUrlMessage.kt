package com.calvotro.clover_cloud.cloudpage

/**
 * The message is built at invoke time and leaves out the token value.
 */
class UpdateWithUrlMessage(private val controller: CSCloudPageController) : () -> String {
    override fun invoke(): String {
        return "updateWithUrl  currentUserToken:<hidden> "
    }
}
