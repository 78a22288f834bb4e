/*
 * Keeps per-name show and dismiss counts and times in one shared preferences file as Gson JSON,
 * with AppPreferences.presentationHistory as an in-memory cache in front of it. getModelByName
 * reads the cache, then the file, then falls back to a zeroed model, and caches the result.
 * onPresent and onDismiss change that instance and write it back through saveModel.
 */
package com.calvotro.clover_app.models.presentaion

import android.content.Context
import com.calvotro.daysmatter.AppPreferences

private const val HISTORY_PREF_NAME = "PREFERENCE_NAME_PRESENTATION_ITEM_HISTORY"

/**
 * How often a presentation (or a group of them) was shown and dismissed, since install and since
 * the last update. Kept per name in shared preferences and cached in AppPreferences.
 */
data class CSPresentationHistoryModel(
    var name: String,
    var times_from_install: Int = 0,
    var times_from_update: Int = 0,
    var dismiss_times: Int = 0,
    var last_present_time: Long = 0L,
    var last_dismiss_time: Long = 0L,
    var version_code: Int = 0
) {
    fun onPresent(context: Context, appStartInfo: CSAppStartInfoModel) {
        // A present under a newer version starts the update count again.
        if (appStartInfo.lastVersionCode != version_code) {
            version_code = appStartInfo.lastVersionCode
            times_from_update = 0
        }
        // Both counts rise after any reset, so the first present under a new version leaves
        // times_from_update at 1.
        times_from_install++
        times_from_update++
        last_present_time = System.currentTimeMillis()
        saveModel(context, this)
    }

    fun onDismiss(context: Context) {
        dismiss_times++
        last_dismiss_time = System.currentTimeMillis()
        saveModel(context, this)
    }

    companion object {
        @JvmStatic
        fun getModelByName(context: Context, name: String): CSPresentationHistoryModel {
            // A cache hit returns the same instance, so its later changes are seen by every
            // caller.
            AppPreferences.presentationHistory[name]?.let { return it }
            val json = context.applicationContext.getSharedPreferences(HISTORY_PREF_NAME, Context.MODE_PRIVATE).getString(name, null)
            val model = json?.let { AppPreferences.gson.fromJson(it, CSPresentationHistoryModel::class.java) }
                ?: CSPresentationHistoryModel(name)
            // A name with no stored JSON gets a zeroed model that is cached here but only written
            // to the file by saveModel.
            AppPreferences.presentationHistory[name] = model
            return model
        }

        @JvmStatic
        fun saveModel(context: Context, model: CSPresentationHistoryModel) {
            AppPreferences.presentationHistory[model.name] = model
            // The map is updated first and apply writes in the background, so reads in this
            // process see the change at once.
            context.applicationContext.getSharedPreferences(HISTORY_PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(model.name, AppPreferences.gson.toJson(model)).apply()
        }

        @JvmStatic
        fun deleteModelByName(context: Context, name: String) {
            // Both the cache and the file are cleared, so getModelByName cannot return a stale
            // cached copy.
            AppPreferences.presentationHistory.remove(name)
            context.applicationContext.getSharedPreferences(HISTORY_PREF_NAME, Context.MODE_PRIVATE).edit().remove(name).apply()
        }

        @JvmStatic
        fun clearAll(context: Context) {
            AppPreferences.presentationHistory.clear()
            context.applicationContext.getSharedPreferences(HISTORY_PREF_NAME, Context.MODE_PRIVATE).edit().clear().apply()
        }
    }
}
