/*
 * A group of commits that share an apply_group_id.
 */
package com.calvotro.cldb_android.model

import com.calvotro.cldb_android.utils.CLLogHelper
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

data class ClCommitData(
    var apply_group_id: String? = null,
    var commits: List<ClCommitEntity>? = null){

    companion object{
        /**
         * Parses a JSON array into a list with Gson; malformed JSON is logged and yields null
         * instead of throwing.
         */
        fun fromJson(json: String): List<ClCommitData>? {
            val gson = Gson()
            var target: List<ClCommitData>? = null
            try {
                // The anonymous TypeToken subclass keeps the generic List<ClCommitData> type at
                // runtime, so Gson builds ClCommitData elements.
                target = gson.fromJson(json,
                    object : TypeToken<List<ClCommitData>>() {}.type)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                CLLogHelper.errorLog("GSON", "fromJson error: json:$json ", e)
            }
            return target
        }
    }

}
