/*
 * Looks up ExternalValue entries by string key, with per-key removal and clearing of the whole
 * store.
 */
package com.prilelin.cldp

interface ExternalStore {
    @Throws(InterruptedException::class)
    fun getExternalValue(key: String): ExternalValue?
    fun clear()
    fun remove(key: String)
}
