/*
 * Switches the controller to a new user token and reinitializes it for that token.
 */
package com.calvotro.clover_cloud.cloudpage

import com.calvotro.daysmatter.log

suspend fun CSCloudPageController.changeUser(newUserToken: String?) {
    // A null token means offline mode, so null and "offline" compare as equal.
    val trueNewUserToken = newUserToken ?: "offline"
    CSCloudPageController.TAG.log { "changeUser newUserToken:$trueNewUserToken currentUserToken:$currentUserToken" }
    if (currentUserToken != trueNewUserToken) {
        if (currentUserToken == "offline") {
            // 之前是离线模式，先清空存储
            clearStore()
        }
        currentUserToken = trueNewUserToken
        initByUserToken(trueNewUserToken)
    }
}
