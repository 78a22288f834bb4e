/*
 * Holds the verification code that confirmWithCode serializes into its request body.
 */
package com.calvotro.clover_cloud.net_controller

data class ConfirmBodyModel(val code: String)
