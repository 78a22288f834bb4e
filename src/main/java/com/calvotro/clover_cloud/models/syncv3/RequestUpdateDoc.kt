/*
 * Pairs a list of sync document models with optional string metadata.
 */
package com.calvotro.clover_cloud.models.syncv3

data class RequestUpdateDoc(
    var docs: List<CSSyncV3DocModel>,
    var meta: Map<String, String>? = null
)
