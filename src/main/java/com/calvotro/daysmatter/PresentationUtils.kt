/*
 * Decides whether a presentation may be shown. isItemConditionPassed gathers the item's conditions
 * and its history, then asks isConditionPassed about each condition. Inside one condition, every
 * limit that is set must hold, covering show and dismiss counts, launch counts, device language
 * and user variants.
 */
package com.calvotro.daysmatter

import com.calvotro.clover_app.helpers.presentation.CSPresentationManager
import com.calvotro.clover_app.models.presentaion.CSPresentationConditionsModel
import com.calvotro.clover_app.models.presentaion.CSPresentationHistoryModel
import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel
import java.util.Locale

/**
 * Whether a presentation item is due: an item with no conditions always is; otherwise any one of
 * its raw conditions must pass against the item's history and the app's start and state info.
 */
object PresentationUtils {
    @JvmStatic
    fun isItemConditionPassed(item: CSPresentationItemModel, history: CSPresentationHistoryModel?): Boolean {
        // raw_conditions wins over the single conditions value; when both are null the item
        // passes.
        val conditions = item.raw_conditions ?: item.conditions?.let { listOf(it) } ?: return true
        // An empty list also passes, since any() over it would be false.
        if (conditions.isEmpty()) return true
        // Without a given history, the manager's stored history under the item's presentationName
        // is used.
        val model = history ?: CSPresentationManager.getPresentationHistory(item.presentationName)
        return conditions.any { isConditionPassed(it, model) }
    }

    @JvmStatic
    fun isConditionPassed(condition: CSPresentationConditionsModel, history: CSPresentationHistoryModel): Boolean {
        // Show and dismiss limits are upper bounds. For example, a max show count of 3 with
        // times_from_install at 3 fails.
        condition.from_install_max_show_times?.let { if (history.times_from_install >= it) return false }
        condition.from_update_max_show_times?.let { if (history.times_from_update >= it) return false }
        condition.max_dismiss_times?.let { if (history.dismiss_times >= it) return false }
        val startInfo = CSPresentationManager.currentAppStartInfo
        // Launch limits are lower bounds. For example, a minimum of 5 with 4 launches fails.
        condition.from_install_min_launch_times?.let { if (startInfo.appInstallLaunchTimes < it) return false }
        condition.from_update_min_launch_times?.let { if (startInfo.appUpdateLaunchTimes < it) return false }
        // Matches the default locale's language code exactly, so "en" passes against a list
        // holding "en" but not one holding only "en-US".
        condition.locales?.let { locales ->
            if (locales.none { it == Locale.getDefault().language }) return false
        }
        // Passes when at least one wanted variant is among the app state's user variants.
        condition.contains_in_global_variables?.user_varient?.let { wanted ->
            val variants = CSPresentationManager.loadAppStateInfo().user_varient
            if (wanted.none { it in variants }) return false
        }
        // Reached only when every limit that is set has held; null limits are skipped.
        return true
    }
}
