package com.calvotro.daysmatter

import android.content.Context

/**
 * Looks up an entry point (such as AssetStoreRepository) on the application context. Throws
 * ClassCastException when the application does not provide it; callers then fall back.
 */
object RepositoryProvider {
    fun <T> get(context: Context, type: Class<T>): T = type.cast(context)
}
