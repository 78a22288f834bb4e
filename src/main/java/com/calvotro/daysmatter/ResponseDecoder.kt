package com.calvotro.daysmatter

import com.calvotro.clhaze.CLHaze

/**
 * Opens a cloud page reply sent in the haze encoding (content type "clhaze"): decoded with the key and
 * the salt of its time, then inflated, as CloudConverterFactory opens the sync replies. null when it fails.
 */
object ResponseDecoder {
    @JvmStatic
    fun decode(time: Int, key: String, bytes: ByteArray): ByteArray? = try {
        CLHaze.Inflate(CLHaze.decode(key, bytes, CLHaze.getApiSalt(time)))
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
