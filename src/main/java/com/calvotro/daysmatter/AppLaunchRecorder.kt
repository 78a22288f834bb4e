package com.calvotro.daysmatter

import com.calvotro.clover_app.helpers.presentation.CSPresentationManager
import com.calvotro.clover_app.models.presentaion.CSAppStartInfoModel

/** The launch counts the app keeps since install and since the last update (set at start by AppApplication). */
object AppLaunchRecorder {
    @JvmStatic
    fun current(): CSAppStartInfoModel = CSPresentationManager.currentAppStartInfo
}
