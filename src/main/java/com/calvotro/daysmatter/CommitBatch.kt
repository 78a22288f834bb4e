package com.calvotro.daysmatter

/**
 * One page of unapplied commit groups from libcldb, as the JSON of a ClCommitData list: the groups
 * of the app's models and those of the registered user model types.
 */
data class CommitBatch(
    val commitsJson: String?,
    val userCommitsJson: String?,
)
