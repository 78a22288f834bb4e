/*
 * Wraps one private preferences file that holds sync state. Each property reads the stored value
 * on every get and writes it back with apply, so this object caches nothing and separate instances
 * see the same data. Missing keys fall back to the defaults passed to the getters.
 */
package com.calvotro.cldb_android.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

class ClSharedPreferencesHelper(val context: Context) {
    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a get
     * right after a set already sees the new value.
     */
    val prefs: SharedPreferences = context.getSharedPreferences(PREFERENCES_NAME_CLDB, Context.MODE_PRIVATE)

    companion object {
        const val PREFERENCES_NAME_CLDB = "PREFERENCES_NAME_CLDB"

        /** 当前的 slot id */
        const val CL_CURRENT_SLOT_ID = "CL_CURRENT_SLOT_ID"

        /** 上次同步的时间ms */
        const val CL_LAST_SYNC_TIME = "CL_LAST_SYNC_TIME"

        /** 是否初始化了 sync impl */
        const val CL_SYNC_INITED = "CL_SYNC_INITED"

        /** 是否完成了首次同步 */
        const val CL_IS_FIRST_SYNC_DONE = "CL_IS_FIRST_SYNC_DONE"

        /** 已清理的 userToken 列表（Gson 序列化存储） */
        const val CL_CLEARED_USER_TOKEN_LIST = "CL_CLEARED_USER_TOKEN_LIST"
    }

    /** 当前的 slot id */
    var currentSlotId: String?
        get() = prefs.getString(CL_CURRENT_SLOT_ID, null)
        set(value) = prefs.edit().putString(CL_CURRENT_SLOT_ID, value).apply()

    /** 上次同步的时间，单位 ms，默认0 */
    var lastSyncTime: Long
        get() = prefs.getLong(CL_LAST_SYNC_TIME, 0)
        set(value) = prefs.edit().putLong(CL_LAST_SYNC_TIME, value).apply()

    /** 是否初始化了 sync impl，默认 false */
    var syncInited: Boolean
        get() = prefs.getBoolean(CL_SYNC_INITED, false)
        set(value) = prefs.edit().putBoolean(CL_SYNC_INITED, value).apply()

    /** 是否已完成过首次同步，默认 false */
    var isFirstSyncDone: Boolean
        get() = prefs.getBoolean(CL_IS_FIRST_SYNC_DONE, false)
        set(value) = prefs.edit().putBoolean(CL_IS_FIRST_SYNC_DONE, value).apply()

    /** 已清理的用户 token 列表，用 Gson 序列化存储 */
    var clearedUserTokenList: List<String>
        get() {
            // A missing key and JSON that Gson rejects both give an empty list.
            val json = prefs.getString(CL_CLEARED_USER_TOKEN_LIST, null)
            if (json != null) {
                val gson = Gson()
                val list = gson.fromJson1<List<String>>(json)
                if (list != null) return list
            }
            return emptyList()
        }
        set(value) {
            val gson = Gson()
            // The whole list is rewritten as one JSON array string, for example ["a","b"].
            val json = gson.toJson(value)
            prefs.edit().putString(CL_CLEARED_USER_TOKEN_LIST, json).apply()
        }
}
