package com.calvotro.clover_app.helpers.presentation

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.hardware.SensorEventListener
import android.view.View
import android.widget.FrameLayout
import com.calvotro.clover_app.R
import com.calvotro.clover_app.models.presentaion.CSAdItemModel
import com.calvotro.clover_app.models.presentaion.CSAppStartInfoModel
import com.calvotro.clover_app.models.presentaion.CSAppStateInfoModel
import com.calvotro.clover_app.models.presentaion.CSPresentationHistoryModel
import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel
import com.calvotro.daysmatter.AdItemDeserializer
import com.calvotro.daysmatter.AnalyticsLogger
import com.calvotro.daysmatter.AppHelper
import com.calvotro.daysmatter.AppPreferences
import com.calvotro.daysmatter.AppViewModelFactory
import com.calvotro.daysmatter.ApplicationHolder2
import com.calvotro.daysmatter.BannerPopupPresenter
import com.calvotro.daysmatter.BooleanAdapter
import com.calvotro.daysmatter.IntDeserializer
import com.calvotro.daysmatter.ParentProcessField
import com.calvotro.daysmatter.PresentationUtils
import com.calvotro.daysmatter.PresentationBase
import com.calvotro.daysmatter.PresentationScheduler
import com.calvotro.daysmatter.RepositoryViewModelFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * The object keeps an Application and the current Activity in static fields.
 */
@SuppressLint("StaticFieldLeak")
object CSPresentationManager {
    /**
     * Gson looks adapters up by exact type, so primitive and boxed Boolean and Int are each
     * registered.
     */
    val gson: Gson = GsonBuilder().let { builder ->
        val booleanAdapter = BooleanAdapter()
        val intDeserializer = IntDeserializer()
        val adItemDeserializer = AdItemDeserializer()
        builder.registerTypeAdapter(Boolean::class.javaPrimitiveType, booleanAdapter)
            .registerTypeAdapter(Boolean::class.javaObjectType, booleanAdapter)
            .registerTypeAdapter(Int::class.javaPrimitiveType, intDeserializer)
            .registerTypeAdapter(Int::class.javaObjectType, intDeserializer)
            .registerTypeAdapter(CSAdItemModel::class.java, adItemDeserializer)
        builder.create()
    }

    lateinit var context: Application
    lateinit var defaultPresentationConfig: PresentationBase
    @JvmField
    val shownGroups: MutableSet<String> = mutableSetOf()
    lateinit var currentAppStartInfo: CSAppStartInfoModel
    var eventCallback: ((String) -> Unit)? = null
    lateinit var currentAdPresentationController: BannerPopupPresenter
    @JvmField
    var presentationEnabled = false
    @JvmField
    var currentActivity: Activity? = null
    @JvmField
    var currentTriggerName: String? = null
    @JvmField
    var currentIndex = -1
    var launchType = 1
    var versionCode = 0
    lateinit var loadAppStateInfo: () -> CSAppStateInfoModel
    lateinit var openUrlInApp: (String) -> Unit
    lateinit var appIsDebugCallback: (Boolean?) -> Boolean?
    lateinit var triggerCounters: () -> Map<String, Int>

    val animators: MutableList<Animator> = mutableListOf()
    val sensorListeners: MutableList<SensorEventListener> = mutableListOf()

    @JvmField
    val presentationItems: MutableList<CSPresentationItemModel> = mutableListOf()
    @JvmField
    var presentationControllers: MutableList<out PresentationBase>? = null
    var visibilityCallback: ((Boolean) -> Boolean)? = null

    fun rebuildPresentationItems() {
        // Clearing and refilling happen under the object's lock, so a concurrent rebuild cannot
        // interleave items.
        synchronized(this) {
            presentationItems.clear()
            val internalControllers = listOf<PresentationScheduler>(
                AppViewModelFactory(defaultPresentationConfig as ApplicationHolder2, (defaultPresentationConfig as ApplicationHolder2).application),
                RepositoryViewModelFactory(defaultPresentationConfig as ApplicationHolder2, (defaultPresentationConfig as ApplicationHolder2).application),
                currentAdPresentationController
            )
            presentationControllers?.filterIsInstance<PresentationScheduler>()?.forEach { controller ->
                controller.prepareItems(currentAppStartInfo).forEach { presentationItems.add(it) }
            }
            presentationItems.sortByDescending { it.priority }
            internalControllers.forEach { controller ->
                controller.prepareItems(currentAppStartInfo).forEach { presentationItems.add(it) }
            }
            // sortByDescending is stable, so among equal priorities the items from
            // presentationControllers stay ahead of the internal controllers' items appended after
            // them.
            presentationItems.sortByDescending { it.priority }
        }
    }

    fun getPresentationHistory(name: String): CSPresentationHistoryModel =
        CSPresentationHistoryModel.getModelByName(context, name)

    fun getTriggerCount(triggerName: String): Int =
        AppPreferences.getTriggerCount(context, triggerName)

    fun logPresentationEvent(presentationId: String, action: String) {
        val holder = defaultPresentationConfig as ApplicationHolder2
        // The main event is tracked only in debug; logEvent always runs.
        if (AnalyticsLogger.debugEnabled) {
            AppHelper.trackMainEvent("Presentation", presentationId, action, null)
        }
        AnalyticsLogger.logEvent("Presentation", presentationId, action)
    }

    fun dismissInViewPresentation(view: View?, isInViewPresentation: Boolean, trigger: String) {
        var recordTriggerEnabled = true
        if (isInViewPresentation) {
            // An in-view presentation that is currently being presented does not count the trigger again
            val activePresentation = (view as FrameLayout).children.firstOrNull { it.tag == "CSTagInview" }
            val isPresenting = activePresentation?.getTag(R.id.cs_tag_onpresent) != null
            recordTriggerEnabled = !isPresenting
        }
        if (recordTriggerEnabled) {
            AppPreferences.recordTrigger(context, trigger)
        }
    }

    fun showPresentationInLayout(
        parent: FrameLayout,
        trigger: String,
        isFullScreen: Boolean,
        isInViewPresentation: Boolean,
        eligibilityCallback: (ParentProcessField.() -> Boolean)?
    ): View? {
        currentTriggerName = trigger

        if (isInViewPresentation) {
            dismissInViewPresentation(view = parent, isInViewPresentation = true, trigger = trigger)
        }

        // This picks a random item from the eligible ones rather than the highest priority. An
        // item with null triggers matches any trigger here.
        val availableItems = presentationItems.filter { item ->
            item.groups?.let { groups -> groups.intersect(shownGroups).isNotEmpty() } != true &&
                    (item.triggers?.contains(trigger) ?: true) &&
                    PresentationUtils.isItemConditionPassed(item, CSPresentationHistoryModel.getModelByName(context, item.presentationName))
        }.randomOrNull()

        return if (availableItems != null) {
            val processField = ParentProcessField()
            availableItems.hybrid?.let {
                processField.isParentSkipLongContent = it.parent_skip_long_content
                processField.isParentIncludeBottomInset = it.parent_include_bottom_inset
            }

            // With no callback, the item is shown. The callback can read and change processField
            // before that decision.
            val shouldShow = eligibilityCallback?.invoke(processField) ?: true
            if (shouldShow) {
                availableItems.showInView(availableItems, parent, isFullScreen)
            } else null
        } else null
    }

    fun showNonBlockingPresentation(
        parent: FrameLayout,
        triggerType: String,
        useGlobalThreshold: Boolean,
        eligibilityCallback: (ParentProcessField.() -> Boolean)?
    ): View? {
        // useGlobalThreshold is passed on as the in-view flag. Full screen is always false here.
        resetPresentationState()
        return showPresentationInLayout(parent, triggerType, false, useGlobalThreshold, eligibilityCallback)
    }

    fun showPresentation(
        parent: FrameLayout,
        triggerType: String,
        eligibilityCallback: (ParentProcessField.() -> Boolean)?
    ): View? {
        resetPresentationState()
        return showPresentationInLayout(parent, triggerType, true, true, eligibilityCallback)
    }

    fun onAppLaunch(activity: Activity) {
        resetPresentationState()
        currentAppStartInfo.onAppStart(context, launchType)
        showPresentationForTrigger(activity, "app_launch")
    }

    fun onAppForeground(activity: Activity) {
        resetPresentationState()
        currentAppStartInfo.onAppStart(context, launchType)
        showPresentationForTrigger(activity, "app_foreground")
    }

    fun showPresentationOnTrigger(activity: Activity, triggerType: String) {
        resetPresentationState()
        showPresentationForTrigger(activity, triggerType)
    }

    fun resetPresentationState() {
        // -1 means no item has been tried yet, so the next scan starts at index 0.
        currentIndex = -1
        shownGroups.clear()
    }

    private fun showPresentationForTrigger(activity: Activity, trigger: String) {
        currentTriggerName = trigger
        // A null view with false always records the trigger.
        dismissInViewPresentation(null, false, trigger)

        // currentIndex is a cursor over presentationItems, so a run of triggers goes through the
        // list in turn. Once it reaches the last index, the scan starts over from 0. With 3 items
        // and currentIndex 2, it resets to -1. An empty list gives -1 >= -1, which also resets.
        // Resetting also clears shownGroups.
        if (currentIndex >= presentationItems.size - 1) {
            resetPresentationState()
        }

        // Continues after the last tried item and stops at the first one that is shown
        presentationItems.forEachIndexed { index, item ->
            if (currentIndex < index) {
                currentIndex = index
                // The cursor has already moved past this item, so a group-blocked item is not
                // retried until the list wraps.
                if (item.groups?.let { it.intersect(shownGroups).isNotEmpty() } == true) return@forEachIndexed

                // Items without triggers are permanently given the launch and foreground triggers.
                // After that, showPresentationInLayout no longer treats them as matching every
                // trigger.
                if (item.triggers == null) {
                    item.triggers = listOf("app_launch", "app_foreground")
                }

                if ((item.triggers?.contains(trigger) ?: true) && item.showPresentation(item, activity)) {
                    // This return leaves the whole function, not just the lambda. currentIndex
                    // stays on the shown item, so the next trigger resumes after it.
                    return
                }
            }
        }
    }

    class ApplicationLifecycle : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        private fun onAppStart() {
            "onAppStart $currentActivity"
            // If no activity has been stored yet, the foreground trigger is skipped.
            currentActivity?.let { onAppForeground(it) }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        private fun onAppBackground() {
        }
    }
}
