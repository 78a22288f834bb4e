/*
 * Log message naming the key passed to registerExternalStore's getExternalValue.
 */
package com.calvotro.clover_cloud.cloudpage

internal class RegisterStoreValueKeyLog(
    private val key: String
) :  () -> String {
    override fun invoke(): String = "registerExternalStore getExternalValue key:" + key
}
