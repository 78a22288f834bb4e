package com.calvotro.clover_cloud.models.syncv3

/// Sync document info model
class CSSyncV3DocModel(
    var model_id: String,
    var model_type: String,
) {
    /// Is init
    var is_init: Boolean = false
    /// Model type
    var type: Int = 0
    /// Model diff
    var diff: String? = null
    /// Encoded version of the model state
    var encoded_version: Int = 0
    /// Model state vector
    var state_vector: String? = null
    /// Initial state
    var init_encoded: String? = null
}
