/*
 * Shows an upgrade popup through UpgradePopupHelper after logging an analytics event. It also
 * swaps UpgradePopupHelper.uiController between two lazily created providers. showUpgradeDialog
 * selects the PageResourceProvider only while its popup is built and then restores
 * DefaultCategoryProvider, so later popups use the default again.
 */
package com.calvotro.daysmatter

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.View
import android.widget.PopupWindow

object UpgradeDialogs {
    private val uiControllerLazy = lazy { PageResourceProvider() }
    private val uiStateLazy = lazy { DefaultCategoryProvider() }

    fun switchUiState(isLimit: Boolean) {

        // The controller is written only when it differs from the target. Otherwise the method
        // returns without assigning.
        val switched = if (isLimit && UpgradePopupHelper.uiController != uiControllerLazy.value) {
            uiControllerLazy.value
        } else if (!isLimit && UpgradePopupHelper.uiController != getUiState()) {
            getUiState()
        } else {
            return
        }
        UpgradePopupHelper.uiController = switched
    }

    fun getUiState() = uiStateLazy.value

    @JvmStatic
    fun isApplicationReady(context: Context): Boolean {
        // Readiness means sync is enabled for the application context; the cast requires
        // applicationContext to be an Application.
        return CloudSyncManager.isSyncEnabled(context.applicationContext as Application)
    }

    fun showUpgradeDialog(context: Activity, viewClick: View): PopupWindow? {
        AnalyticsLogger.logAppEvent("show_dialog", "upgrade_dialog", "child limit")
        switchUiState(true)
        val popupWindow = UpgradePopupHelper.buildPopup(context, viewClick)
        switchUiState(false)
        return popupWindow
    }

    @JvmStatic
    fun showDialog(context: Activity, viewClick: View): PopupWindow? {
        AnalyticsLogger.logAppEvent("show_dialog", "upgrade_dialog", "")

        // Unlike showUpgradeDialog, this uses whatever controller is currently set.
        return UpgradePopupHelper.buildPopup(context, viewClick)
    }
}
