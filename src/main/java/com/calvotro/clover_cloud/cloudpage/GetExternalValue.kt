/*
 * Exposes the local action handler's external store lookup on the controller, by key.
 */
package com.calvotro.clover_cloud.cloudpage

import com.prilelin.cldp.ExternalValue

suspend fun CSCloudPageController.getExternalValue(key: String): ExternalValue? {
    return platformInteractor.localActionHandler.registerExternalStore(key)
}
