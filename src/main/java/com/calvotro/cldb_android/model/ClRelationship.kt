/*
 * A named, typed relationship between two models, described by its left and right sides.
 */
package com.calvotro.cldb_android.model

data class ClRelationship(val name: String, val type: String, val left : ClRelationshipSide ,val right: ClRelationshipSide)
