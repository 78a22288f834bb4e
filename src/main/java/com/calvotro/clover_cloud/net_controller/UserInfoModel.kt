/*
 * Holds optional profile text, bio and location, both defaulting to null.
 */
package com.calvotro.clover_cloud.net_controller

data class UserInfoModel(
    val bio: String? = null,
    val location: String? = null,
)
