/*
 * Declares Store's operations: clear, keyed get, insert and remove, and attaching an
 * ExternalStore.
 */
package com.prilelin.cldp

interface StoreInterface {
    fun `clear`()
    fun `getValueForExternal`(`key`: String): ExternalValue?
    fun `insertValueFromExternal`(`key`: String, `value`: ExternalValue)
    fun `registerExternalStore`(`store`: ExternalStore)
    fun `remove`(`key`: String)
}
