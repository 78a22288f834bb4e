/*
 * Reads a JSON list of banner ads from stored preferences, turns each into a queued presentation,
 * and shows one either as a popup over an activity or as a view inside a given parent. The
 * constructor loads the config, so presentationQueue is filled before buildItems hands it to the
 * scheduler. In the popup path, showInActivity builds the hybrid view, wraps it in a
 * FadingPopupWindow, sets how it can be closed and any countdown, then posts the show to the
 * activity's decor view. On dismiss, BannerDismissAction calls the caller's onClose, logs the
 * close, and ends or unregisters the animators and sensor listeners shared through
 * CSPresentationManager.
 */
package com.calvotro.daysmatter

import android.app.Activity
import android.app.Application
import android.content.Context
import android.hardware.SensorManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calvotro.clover_app.R
import com.calvotro.clover_app.helpers.presentation.CSPresentationManager
import com.calvotro.clover_app.models.presentaion.CSAdBaseHybridModel
import com.calvotro.clover_app.models.presentaion.CSAdItemModel
import com.calvotro.clover_app.models.presentaion.CSAppStartInfoModel
import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class BannerPopupPresenter(context: Application) : PresentationScheduler(context) {
    init {
        // Runs at construction, so a new presenter already holds whatever banner config was
        // stored.
        loadBannerConfig()
    }

    override fun showInActivity(activity: Activity, item: CSPresentationItemModel, onClose: (() -> Unit)?, onShow: (() -> Unit)?) {
        // Items without a hybrid config return here, with no event logged and no onShow call.
        val hybridModel = item.hybrid ?: return
        val link = (item as? CSAdItemModel)?.link
        // The onShow event is logged before the popup is on screen, because the show itself is
        // posted later.
        CSPresentationManager.logPresentationEvent(item.presentationName, "onShow")

        val dismissWhenLink = item.dismiss_when_link
        val dismissAction = BannerDismissAction(onClose, item)
        val popupWindow = FadingPopupWindow(activity)
        // The view is as wide as the screen and 32dp shorter than its height, for example 2000 -
        // 84 = 1916 px at a density of 2.625.
        val contentView: View = CSAdBaseHybridModel.generateHybridView(
            hybridModel,
            AppHelper.getScreenWidth(CSPresentationManager.context),
            CSPresentationManager.context.resources.displayMetrics.heightPixels - AppHelper.dpToPxFromInt(32),
            link,
            dismissWhenLink,
            DismissPresentation(popupWindow)
        )
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.contentView = contentView
        // The listener gets the dismiss action, so the caller's close callback and the shared
        // cleanup are tied to this popup's dismissal.
        popupWindow.setOnDismissListener(DismissListener(hybridModel, link, dismissWhenLink, dismissAction))

        val close = hybridModel.close
        if (close != null) {
            // Closing by tapping the background also makes the popup focusable.
            if (close.close_with_bg) {
                popupWindow.isFocusable = true
                popupWindow.isOutsideTouchable = true
            } else {
                popupWindow.isFocusable = false
                popupWindow.isOutsideTouchable = false
            }
            // A countdown runs only for more than one second, for example 5 gives a 5000 ms timer
            // ticking every 1000 ms.
            if (close.countdown > 1) {
                val viewClose = contentView.findViewById<ViewGroup>(R.id.view_close)
                val textCountdown = contentView.findViewById<TextView>(R.id.text_countdown)
                // For countdown actions 1 and 2 the close control starts disabled; the !! throws
                // if the layout has no view_close.
                if (close.countdown_action == 1 || close.countdown_action == 2) {
                    viewClose!!.isEnabled = false
                }
                ActionCountDownTimer(textCountdown, close, viewClose, close.countdown * 1000L, 1000L, popupWindow, contentView).start()
            }
        }

        // The show is queued on the decor view instead of run at once.
        activity.window.decorView.post(
            ShowPopupRunnable(
                popupWindow,
                activity
            )
        )

        // Called right away, before the posted show has run.
        onShow?.invoke()
    }

    /**
     * Ignores the app start info and returns the live queue itself, so the result changes whenever
     * parseBannerConfig refills it.
     */
    override fun buildItems(currentAppStartInfo: CSAppStartInfoModel): List<CSPresentationItemModel> {
        return presentationQueue
    }

    /**
     * Adapts a nullable callback to a non-null function; with a null callback, invoking it does
     * nothing.
     */
    class BannerCloseCallbackWrapper(private val callback: (() -> Unit)?) : () -> Unit {
        override fun invoke() {
            callback?.invoke()
        }
    }

    fun parseBannerConfig(configString: String) {
        // Clearing first means malformed JSON leaves the queue empty rather than stale. Only
        // JsonSyntaxException is caught; other exceptions propagate.
        presentationQueue.clear()
        var bannerItems: List<CSAdItemModel>? = null
        try {
            bannerItems = CSPresentationManager.gson.fromJson(configString, BannerItemListType().type)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
        if (!bannerItems.isNullOrEmpty()) {
            for (floatingAdModel in bannerItems) {
                // The ad key becomes the presentation name used in logged events.
                floatingAdModel.presentationName = floatingAdModel.ad_key
                // Items with no triggers default to both launch and foreground, for example an
                // entry that has only ad_key and hybrid.
                if (floatingAdModel.triggers == null) {
                    floatingAdModel.triggers = listOf(
                        "app_launch",
                        "app_foreground"
                    )
                }
                presentationQueue.add(floatingAdModel)
            }
        }
    }

    fun loadBannerConfig() {
        // Preferences are loaded on demand, so this works before any other code has loaded them.
        if (!AppPreferences.preferencesLoaded) {
            AppPreferences.loadPreferences(application)
        }
        val config = AppPreferences.popupsJson
        // A missing or blank banner_popups entry yields null and leaves the queue unchanged.
        // Malformed JSON in popupsJson makes JSONObject throw here.
        val banner = config?.let { JSONObject(it).optString("banner_popups") }.takeIf { it?.isNotBlank() ?: false }
        banner?.let { parseBannerConfig(it) }
    }

    /**
     * Sized to the parent's current width and height, which are 0 before layout. Unlike the popup
     * path, this logs nothing and does no cleanup on close.
     */
    override fun showInView(parent: View, item: CSPresentationItemModel, onClose: (() -> Unit)?, onShow: (() -> Unit)?): View? {
        val hybridCfg = item.hybrid ?: return null
        val link = (item as? CSAdItemModel)?.link
        return CSAdBaseHybridModel.generateHybridView(
            hybridCfg,
            parent.width,
            parent.height,
            link,
            item.dismiss_when_link,
            BannerCloseCallbackWrapper(onClose)
        )
    }

    /**
     * Steps run in order: caller's callback, close event, then ending every shared animator and
     * unregistering every shared sensor listener. Clearing the shared lists affects all
     * presentations, not only this one.
     */
    class BannerDismissAction(private val callback: (() -> Unit)?, private val model: CSPresentationItemModel) : () -> Unit {
        override fun invoke() {
            callback?.invoke()
            CSPresentationManager.logPresentationEvent(model.presentationName, "close")

            for (cur in CSPresentationManager.animators) cur.end()
            CSPresentationManager.animators.clear()

            val sensorManager = CSPresentationManager.context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

            for (cur in CSPresentationManager.sensorListeners) sensorManager.unregisterListener(cur)
            CSPresentationManager.sensorListeners.clear()
        }
    }

    /**
     * A subclass keeps the generic list type at runtime so Gson can build a list of CSAdItemModel.
     */
    class BannerItemListType: TypeToken<List<CSAdItemModel>>()
}
