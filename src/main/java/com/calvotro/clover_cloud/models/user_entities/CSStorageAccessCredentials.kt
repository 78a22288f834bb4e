/*
 * Immutable token and secret pair; data-class equality compares both values.
 */
package com.calvotro.clover_cloud.models.user_entities

data class CSStorageAccessCredentials(
    val access_token: String,
    val access_secret: String
)
