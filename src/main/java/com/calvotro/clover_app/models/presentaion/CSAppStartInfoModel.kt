/*
 * Tracks app launch counts and update time, stored as JSON in shared preferences.
 * getAppStartInfoModel loads or creates the model and calls onAppStart. onAppStart detects a
 * higher version, increments both counters and saves. Each call counts as one launch.
 */
package com.calvotro.clover_app.models.presentaion

import android.content.Context
import com.calvotro.daysmatter.AppPreferences

private const val PREF_NAME = "PREFERENCE_NAME_PRESENTAIOTN_HISTORY"
private const val KEY = "key"
data class CSAppStartInfoModel(
    var lastVersionCode: Int = 0,
    var appUpdateLaunchTimes: Int = 0,
    var appInstallLaunchTimes: Int = 0,
    var appInstallTimeStamp: Long = System.currentTimeMillis(),
    var appLastUpdateTimeStamp: Long = 0L
){
    fun onAppStart(context: Context, lastVersionCode: Int){
        // Only a strictly higher code resets; e.g. stored 5, passed 6 stores 6 and the update
        // count ends at 1, while an equal or lower code just increments.
        if (lastVersionCode > this.lastVersionCode){
            this.lastVersionCode = lastVersionCode
            appUpdateLaunchTimes = 0
            appLastUpdateTimeStamp = System.currentTimeMillis()
            // A new version resets the update trigger history
            context.applicationContext
                .getSharedPreferences("PREFERENCE_NAME_FROM_UPDATE_TRIGGER_HISTORY", Context.MODE_PRIVATE)
                .edit()
                .clear()
                .commit()
        }
        appInstallLaunchTimes++
        appUpdateLaunchTimes++

        saveModel(context, this)
    }

    companion object {
        fun getAppStartInfoModel(context: Context, versionCode: Int): CSAppStartInfoModel {
            val sp = context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            val modelStr = sp.getString(KEY, null)
            val model: CSAppStartInfoModel = modelStr?.let {
                AppPreferences.gson.fromJson(it, CSAppStartInfoModel::class.java)
            } ?: CSAppStartInfoModel(versionCode)
            model.onAppStart(context, versionCode)
            return model
        }

        fun saveModel(context: Context, model: CSAppStartInfoModel){
            context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY, AppPreferences.gson.toJson(model))
                .apply()
        }
    }
}
