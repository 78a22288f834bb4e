package com.calvotro.daysmatter

/** The entry point that hands out the app's asset store. */
interface AssetStoreRepository {
    fun assetStore(): AssetStore
}
