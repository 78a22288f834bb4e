/*
 * Value with six nullable slots: unsigned integer, signed integer, float, boolean, text and bytes.
 */
package com.prilelin.cldp

data class ExternalValue (
    var uinteger: ULong?, 
    var integer: kotlin.Long?, 
    var float: kotlin.Double?, 
    var tof: kotlin.Boolean?, 
    var text: String?, 
    var bytes: List<UByte>?
)
