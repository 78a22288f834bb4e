/*
 * Holds one change as nullable from and to unsigned indexes plus an updated flag.
 */
package com.prilelin.cldp

data class CellChange (
    var `fromIndex`: kotlin.ULong?, 
    var `toIndex`: kotlin.ULong?, 
    var `updated`: kotlin.Boolean
)
