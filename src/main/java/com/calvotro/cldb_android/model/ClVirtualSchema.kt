/*
 * Parses a schema of models, relationships and a version from JSON, then finds a model entry by
 * name, taking that name from an object's annotation or its class.
 */
package com.calvotro.cldb_android.model

import com.google.gson.Gson

data class ClVirtualSchema(
    val model: List<ClModel>,
    val relationship: List<ClRelationship>,
    val version: Int
) {
    companion object {
        fun fromJson(json: String): ClVirtualSchema {
            return Gson().fromJson(json, ClVirtualSchema::class.java)
        }
    }

    fun findSchemaByMode(targetModel: Any): ClModel? {
        val annotation = targetModel::class.java.getAnnotation(ClDataModel::class.java)
        // A non-empty customName wins; otherwise the simple class name is used, which is null for
        // anonymous classes.
        val findName = if (annotation != null && annotation.customName.isNotEmpty()) {
            annotation.customName
        } else {
            targetModel::class.simpleName
        }
        findName?.let {
            return findSchemaByName(findName)
        }
        return null
    }

    fun findSchemaByName(modelClassName: String): ClModel? {
        // Linear scan where the first entry with an equal name is returned, so any later
        // duplicates are never reached.
        for (item in model) {
            if (item.name == modelClassName) {
                return item
            }
        }
        return null
    }
}
