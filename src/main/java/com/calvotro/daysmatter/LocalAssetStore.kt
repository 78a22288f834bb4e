package com.calvotro.daysmatter

import android.content.Context
import com.calvotro.cldb_android.utils.getJsonAsset

/** Reads straight from the app's assets; a missing file reads as empty. */
class LocalAssetStore(private val context: Context) : AssetStore {
    override fun read(path: String): String = context.getJsonAsset(path)
}
