/*
 * Schema attribute that pairs a numeric aid with its type name.
 */
package com.calvotro.cldb_android.model

data class ClAttribute(val aid: Int,val atype: String)
