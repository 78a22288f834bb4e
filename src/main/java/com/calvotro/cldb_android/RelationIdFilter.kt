/*
 * Predicate that passes only commits whose model_type equals the literal "100000"; every other
 * value, including null, is rejected.
 */
package com.calvotro.cldb_android

import com.calvotro.cldb_android.model.ClCommitEntity

/**
 * 仅保留关系模型的 commit。
 */
internal object RelationIdFilter : (ClCommitEntity) -> Boolean {
    override fun invoke(it: ClCommitEntity): Boolean {
        return it.model_type == "100000"
    }
}
