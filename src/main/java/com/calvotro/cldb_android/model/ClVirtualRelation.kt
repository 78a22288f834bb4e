package com.calvotro.cldb_android.model

import com.calvotro.cldb_android.utils.md5

/**
 * A virtual relation between a left and a right model of the given model type.
 * Unless an existing id is given, its modelID is the md5 of
 * modelType+leftModelID+rightModelID.
 */
data class ClVirtualRelation(
    var modelType: String? = null,

    var leftModelID: String? = null,

    var rightModelID: String? = null,

    var relationshipDeletedAt: Long? = null,

    var relationshipIsDeleted: Boolean? = false,

    var status: Int? = 0,

    var updatedAt: Long? = System.currentTimeMillis(),

    var existId: String? = null,
) {
    /**
     * Set once at construction, so later changes to modelType or either ID leave it unchanged. A
     * null part enters the string as "null", giving e.g. md5 of "A+null+2".
     */
    var modelID: String = if (existId == null) {
        // generate model ID: md5 of modelType+leftModelID+rightModelID
        "${modelType}+${leftModelID}+${rightModelID}".md5()
    } else {
        existId!!
    }

    companion object {
        const val STATUS_WAIT_TO_APPLY = 0
        const val STATUS_WAIT_TO_DELETE = 1
        const val STATUS_APPLIED = 2
    }
}
