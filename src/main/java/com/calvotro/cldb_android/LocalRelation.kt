/*
 * Describes a typed link between two models by name and id, optionally marked deleted.
 */
package com.calvotro.cldb_android

data class LocalRelation(
    val modelNameA: String,
    val modelIdA: String,
    val modelNameB: String,
    val modelIdB: String,
    val type: String,
    val isDelete: Boolean = false,
    val clVirtualRelationId: String? = null
)
