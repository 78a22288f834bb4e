/*
 * Maps a commit to its model_id, passing a null id through unchanged.
 */
package com.calvotro.cldb_android

import com.calvotro.cldb_android.model.ClCommitEntity

internal object RelationIdMapper : (ClCommitEntity) -> String? {
    override fun invoke(commitModel: ClCommitEntity) = commitModel.model_id
}
