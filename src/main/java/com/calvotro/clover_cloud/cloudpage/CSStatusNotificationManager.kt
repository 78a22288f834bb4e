/*
 * Shows in-app status notifications over an activity and tracks the ones on screen by identifier.
 * Callers use showViewForStyle, which waits for window insets and then chooses a parent view (a
 * tab's container or the window's decor view) and an offset. showInView then builds the view for
 * the style, loads the data and attaches it. Entries in currentViews are removed either by
 * dismissForId or by the view's own dismiss callback. Subclasses supply the context, the tab
 * containers and any styles beyond the built-in three.
 */
package com.calvotro.clover_cloud.cloudpage

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import com.calvotro.clover_cloud.cloudpage.notification_views.CSInAppNotificationView
import com.calvotro.clover_cloud.cloudpage.notification_views.CSStatusNotificationView
import com.calvotro.daysmatter.InsetsHelper
import com.calvotro.daysmatter.Logger
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

abstract class CSStatusNotificationManager(val cellManager: CSCloudPageCellManager) {
    private val TAG = "CSStatusNotificationManager"
    /**
     * Pairs of identifier and view on screen; lookups are linear searches by identifier.
     */
    val currentViews: MutableList<Pair<String, CSStatusNotificationView>> =
        mutableListOf<Pair<String, CSStatusNotificationView>>()

    abstract fun getContext(): Context
    private fun generateViewByStyle(style: String): CSStatusNotificationView? {
        when (style) {
            // The three built-in styles share one view class; any other style goes to the
            // subclass, and a null result means nothing is shown.
            CLAlertNotificationStyleFail, CLAlertNotificationStyleSuccess, CLAlertNotificationStyleDefault -> {
                return CSInAppNotificationView(getContext())
            }
            else -> return generateLocalViewByStyle(style)
        }
    }

    abstract fun generateLocalViewByStyle(style: String): CSStatusNotificationView?

    private fun removeCache(identifier: String) {
        val cache = currentViews.find { it.first == identifier }
        if (cache != null) {
            currentViews.remove(cache)
        }
    }

    abstract fun getTabParentView(activity: Activity, tab: String?): ViewGroup?

    fun dismissAll() {
        // Iterate over a copy, dismissForId removes entries from currentViews
        currentViews.toList().forEach {
            dismissForId(it.first)
        }
    }

    fun dismissForId(viewId: String) {
        Logger.log(TAG) {
            "dismissForId viewId:$viewId currentViews:$currentViews"
        }
        val removeCache = currentViews.find {
            it.first == viewId
        }
        if (removeCache != null) {
            // If the dismiss callback also runs removeCache, it finds no entry and does nothing.
            removeCache.second.dismiss()
            currentViews.remove(removeCache)
        }
    }

    fun showErrorAlert(
        activity: Activity,
        title: String,
        subtitle: String,
        actionUrl: String? = null
    ) {
        val data = mapOf(
            "title" to title,
            "subtitle" to subtitle,
            "action_url" to actionUrl,
            "identifier" to title
        )

        showViewForStyle(activity, CLAlertNotificationStyleFail, data)
    }

    fun showInView(parentView: ViewGroup, style: String, data: Map<String, Any?>, bottom1: Int = 0) {
        generateViewByStyle(style)?.let {
            it.loadData(style, data, cellManager)
            var bottom = bottom1
            val viewId = it.identifier
            // The view is built and loaded before this check, so when the identifier is already on
            // screen the new view is simply not attached.
            val viewIdExist = currentViews.any {
                it.first == viewId
            }
            Logger.log(TAG) {
                "showInView viewId:${viewId} currentViews:$currentViews viewIdExist:$viewIdExist data:$data"
            }
            if (!viewIdExist) {
                this.currentViews.add(Pair(viewId, it))
                Logger.log(TAG) {
                    "showInView view:$it parentView:$parentView"
                }
                it.showInView(
                    parentView,
                    bottom,
                ) {
                    Logger.log(TAG) {
                        "view:$viewId on dismiss currentViews：$currentViews"
                    }
                    // This runs when the view dismisses itself, which keeps currentViews matching
                    // what is shown.
                    removeCache(viewId)
                }
            }
        }
    }

    fun showSignInErrorAlert(
        activity: Activity,
        title: String,
        subtitle: String,
        needResign: Boolean = false
    ) {
        var actionUrl: String? = null
        if (needResign) {
            actionUrl = "clover://inner_action/user_resign"
        }
        Logger.log(TAG) {
            "showSignInErrorAlert actionUrl:$actionUrl"
        }
        showErrorAlert(activity, title, subtitle, actionUrl)
    }

    fun showViewForStyle(activity: Activity, style: String, dataJson: String) {
        val gson = CSCloudPageController.gson
        var data: Map<String, Any?>? = null
        try {
            // On malformed JSON, the error is printed and, in debug builds only, also logged, and
            // no view is shown; JSON that decodes to null also shows nothing.
            data = gson.fromJson<Map<String, Any?>>(
                dataJson,
                object : TypeToken<Map<String, Any?>?>() {
                }.type
            ) as Map<String, Any?>?
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            if (Logger.isDebug) {
                Log.e("GsonHelper", "fromJson error", e)
            }
        }
        data?.let {
            showViewForStyle(activity, style, it)
        }
    }

    fun showViewForStyle(activity: Activity, style: String, data: Map<String, Any?>) {
        // All placement work runs inside the insets listener, so the notification is attached only
        // when that listener receives insets.
        InsetsHelper.setOnApplyInsets(activity.window.decorView) { insets ->
            val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top

            val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom


            // Gson decodes numbers in an untyped map as Double, which is why the value is cast to
            // Number before toInt.
            val showInViewPosition =
                (data.get("showInViewPosition") as Number?)?.toInt() ?: 0
            var result = showInViewPosition

            val position =
                (data.get("position") as Number?)?.toInt()

            // A "position" value overrides "showInViewPosition". For example, showInViewPosition 1
            // with position 0 gives result 0, which uses the status bar's top inset.
            if (position != null) {
                result = position
            }

            // 0 means top placement; any other value means bottom and uses the navigation bar
            // inset.
            val inset = if (result == 0) top else bottom

            val tab = data.get("tab") as String?
            val offset: Int
            val parentView = if (tab != null) {
                // Inside a tab, bottom placement gets offset 0 while top placement keeps the
                // status bar inset; with no tab, the inset is used either way.
                offset = if (result == 0) inset else 0
                // If the tab has no container, the listener returns early and nothing is shown.
                getTabParentView(activity, tab) ?: return@setOnApplyInsets
            } else {
                offset = inset
                activity.window.decorView as ViewGroup
            }

            this.showInView(parentView, style, data, offset)
        }
    }


    companion object {
        /**
         * Style identifiers are strings; these three are the styles handled by the built-in view.
         */
        const val CLAlertNotificationStyleFail: String = "0"
        const val CLAlertNotificationStyleSuccess: String = "1"

        const val CLAlertNotificationStyleDefault: String = "2"
    }

}
