/*
 * Pairs a user with device info and a confirmable flag.
 */
package com.calvotro.clover_cloud.net_controller

import com.calvotro.clover_cloud.models.CSDeviceInfoModel

/**
 * Callers that omit confirmable get false.
 */
data class BodyModel(
    val user: UserModel,
    val device: CSDeviceInfoModel,
    val confirmable: Boolean = false
)
