package com.calvotro.daysmatter

/**
 * Hands sortedWith the comparator it wraps.
 */
class ComparatorWrapper<T>(private val comparator: Comparator<T>) : Comparator<T> {
    override fun compare(a: T, b: T): Int = comparator.compare(a, b)
}
