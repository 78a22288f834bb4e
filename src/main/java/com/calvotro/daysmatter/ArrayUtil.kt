/*
 * Turns an array into a list, callable from Java as a static method.
 */
package com.calvotro.daysmatter

/** Array helpers. */
object ArrayUtil {
    /**
     * Copies the elements, so later writes to the array don't reach the list.
     */
    @JvmStatic
    fun <T> listOf(array: Array<T>): List<T> = array.toList()
}
