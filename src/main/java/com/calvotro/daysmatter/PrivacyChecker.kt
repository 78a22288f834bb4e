package com.calvotro.daysmatter

import android.content.Context

/**
 * The configured sync address that the new sync prefers over its default one; none is configured
 * until the app sets one, and the default is used.
 */
object PrivacyChecker {
    var isInitialized = false
        private set

    var syncUrl: String? = null

    fun getCloudPageBaseUrl(): String? = null

    fun init(context: Context) {
        isInitialized = true
    }
}
