package com.calvotro.cldb_android.model

/**
 * Describes one side of a relationship between two models.
 */
data class ClRelationshipSide(
    val rid: Int,
    val model: String,
    val name: String,
    val inverse_model: String,
    val inverse_name: String,
    val deletion_rule: String,
    val is_to_many: Boolean,
    val is_foreign: Boolean,
)
