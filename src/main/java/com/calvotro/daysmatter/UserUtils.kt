package com.calvotro.daysmatter

import android.content.Context
import com.calvotro.clover_cloud.models.user_entities.CSUserEntity

/** The signed-in user and their token, as the cloud page asks for them (kept by CloudSyncManager). */
object UserUtils {
    @JvmStatic
    fun getUserEntity(context: Context): CSUserEntity? = CloudSyncManager.getUser(context)

    @JvmStatic
    fun getUserToken(context: Context): String? = CloudSyncManager.getAuthToken(context)
}
