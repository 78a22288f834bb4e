/*
 * Ties a controller to an Android lifecycle: each ON_START refreshes it from the platform
 * interactor's foreground URL, and every other event is ignored.
 */
package com.calvotro.clover_cloud.cloudpage

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class CSCloudPageControllerLifecycleObserver(private val controller: CSCloudPageController) :
    LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // The when covers every Lifecycle.Event constant, so handling another event means filling
        // its existing empty branch.
        when (event) {
            Lifecycle.Event.ON_CREATE -> {}
            Lifecycle.Event.ON_START -> {
                controller.updateWithUrl(controller.platformInteractor.onForegroundUrl)
            }

            Lifecycle.Event.ON_RESUME -> {}
            Lifecycle.Event.ON_PAUSE -> {}
            Lifecycle.Event.ON_STOP -> {}
            Lifecycle.Event.ON_DESTROY -> {}
            Lifecycle.Event.ON_ANY -> {}
        }
    }

}
