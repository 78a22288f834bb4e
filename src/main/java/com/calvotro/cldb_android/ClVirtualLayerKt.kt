/*
 * Converts relations between the remote ClVirtualRelation shape and LocalRelation. Both directions
 * use the schema's relationship list to resolve a type's left and right model names, and both
 * return null when the schema has no relationship of the matching type.
 */
@file:JvmName("ClVirtualLayerKt")

package com.calvotro.cldb_android

import com.calvotro.cldb_android.model.ClVirtualRelation
import com.calvotro.cldb_android.model.ClVirtualSchema

fun ClVirtualRelation.toLocalRelation(
    schemaModel: ClVirtualSchema,
): LocalRelation? {
    // The string modelType is compared with each schema type's toString(), so the first matching
    // relationship wins if types repeat.
    val relationship =
        schemaModel.relationship.firstOrNull { it.type.toString() == modelType }
    if (relationship != null) {
        val modelNameA = relationship.left.model
        // A missing id on either side becomes an empty string rather than null.
        val modelIdA = leftModelID ?: ""
        val modelNameB = relationship.right.model
        val modelIdB = rightModelID ?: ""
        val relationType = relationship.type
        val relationshipStatus = status
        // Counts as deleted when status is 1 or the flag is true; a null flag counts as false, so
        // status 0 with a null flag gives false.
        val isDeleted =
            relationshipStatus == 1 ||
                (relationshipIsDeleted == true)
        val clVirtualRelationId = modelID
        return LocalRelation(
            modelNameA = modelNameA,
            modelIdA = modelIdA,
            modelNameB = modelNameB,
            modelIdB = modelIdB,
            type = relationType,
            isDelete = isDeleted,
            clVirtualRelationId = clVirtualRelationId
        )
    } else {
        return null
    }
}

fun LocalRelation.toVirtualRelation(
    schemaModel: ClVirtualSchema,
): ClVirtualRelation? {
    val relationship =
        schemaModel.relationship.firstOrNull { it.type == this.type } ?: return null
    val leftModelID: String
    val rightModelID: String
    // When modelNameA is not the schema's left model, the ids swap and modelIdB goes on the left.
    if (relationship.left.model == modelNameA) {
        leftModelID = modelIdA
        rightModelID = modelIdB
    } else {
        leftModelID = modelIdB
        rightModelID = modelIdA
    }
    val relationshipType = relationship.type.toString()
    val isDeleted = isDelete
    // Only deleted relations carry a timestamp, taken from the wall clock in milliseconds; live
    // ones send null.
    val updatedAt = if (isDelete) {
        System.currentTimeMillis()
    } else {
        null
    }
    return ClVirtualRelation(
        modelType = relationshipType,
        leftModelID = leftModelID,
        rightModelID = rightModelID,
        updatedAt = updatedAt,
        relationshipIsDeleted = isDeleted,
        existId = clVirtualRelationId
    )
}
