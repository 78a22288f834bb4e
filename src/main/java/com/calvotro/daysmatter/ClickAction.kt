/*
 * Maps a numeric action code to one debug operation on the presentation system, run when a view is
 * clicked. Most branches read input from an EditText found through the stored view's root view,
 * then call CSPresentationManager or a model helper. Branches 1–6 then ask the
 * PresentationDebugFragment host to redraw its info. Both view and host are typed Any and cast
 * inside the branches, so callers must pass a TextView and a PresentationDebugFragment.
 */
package com.calvotro.daysmatter

import android.app.Application
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.calvotro.clover_app.R
import com.calvotro.clover_app.helpers.presentation.CSPresentationManager
import com.calvotro.clover_app.models.presentaion.CSAppStartInfoModel
import com.calvotro.clover_app.models.presentaion.CSPresentationHistoryModel

// Click handler for the presentation debug screen; `action` selects which button was pressed.
class ClickAction(val action: Int, val view: Any, val host: Any): (View) -> Unit  {
    /**
     * The clicked View argument is unused; every branch works from the stored view instead.
     */
    override fun invoke(it: View) {
        when (action) {
            0 -> {
                val text = (view as TextView).rootView.findViewById<EditText>(R.id.edit_ad_json)
                text.text.clear()
                host as PresentationDebugFragment
                AppHelper.hideKeyboard(host.requireActivity())
            }

            1 -> {
                val text = (view as TextView).rootView.findViewById<EditText>(R.id.edit_trigger_inview_custom)
                // The root view is cast to FrameLayout because the presentation is placed inside
                // it, so any other root type makes this cast throw.
                CSPresentationManager.showNonBlockingPresentation((view as TextView).rootView as FrameLayout, text.text.toString(), useGlobalThreshold = true, eligibilityCallback = null)
                host as PresentationDebugFragment
                host.renderPresentationInfo()
            }

            2 -> {
                val text = (view as TextView).rootView.findViewById<EditText>(R.id.edit_trigger_inview_custom)
                CSPresentationManager.showPresentation((view as TextView).rootView as FrameLayout, text.text.toString(), eligibilityCallback = null)
                host as PresentationDebugFragment
                host.renderPresentationInfo()
            }

            3 -> {
                // Reads a different trigger field from actions 1 and 2 and passes the host
                // activity instead of a layout.
                val text = (view as TextView).rootView.findViewById<EditText>(R.id.edit_trigger_custom)
                host as PresentationDebugFragment
                CSPresentationManager.showPresentationOnTrigger(host.requireActivity(), text.text.toString())
                host.renderPresentationInfo()
            }

            4 -> {
                // Saves a start-info model whose lastVersionCode is the current launchType, then
                // reloads it so currentAppStartInfo matches what was stored.
                CSAppStartInfoModel.saveModel((view as TextView).context, CSAppStartInfoModel(lastVersionCode = CSPresentationManager.launchType))
                CSPresentationManager.currentAppStartInfo = CSAppStartInfoModel.getAppStartInfoModel((view as TextView).context, CSPresentationManager.launchType)
                host as PresentationDebugFragment
                host.renderPresentationInfo()
            }

            5 -> {
                // Clears history, turns presentations off and resets privacy confirmation, so
                // later tests start from a fresh state.
                CSPresentationHistoryModel.clearAll((view as TextView).context)
                CSPresentationManager.presentationEnabled = false
                AppPreferences.setPrivacyConfirmed((view as TextView).context, false)

                host as PresentationDebugFragment
                host.renderPresentationInfo()
            }

            6 -> {
                val text = (view as TextView).rootView.findViewById<EditText>(R.id.edit_ad_json).text.toString()
                host as PresentationDebugFragment
                host.adJson = text
                if (text != null) {
                    // The banner presenter built from the JSON replaces every existing controller,
                    // and rebuildPresentationItems follows so the items reflect the new list.
                    val bannerPresenter = BannerPopupPresenter(host.context!!.applicationContext as Application)
                    bannerPresenter.parseBannerConfig(text)
                    CSPresentationManager.presentationControllers = mutableListOf(bannerPresenter)
                    CSPresentationManager.rebuildPresentationItems()
                }
                host.renderPresentationInfo()

                AppHelper.hideKeyboard(host.requireActivity())
            }

            else -> {
                // Action codes outside 0 to 6 throw here.
                throw NullPointerException()

            }
        }

    }
}
