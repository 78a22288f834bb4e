/*
 * Commit payload mapping aid strings to attribute values, which may be null.
 */
package com.calvotro.cldb_android.model

data class ClDataEntity(var a: Map<String,Any?>)
