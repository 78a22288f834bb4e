package com.calvotro.daysmatter

/** Reads a text file (a JSON config) of the bundled assets by its path. */
interface AssetStore {
    fun read(path: String): String
}
