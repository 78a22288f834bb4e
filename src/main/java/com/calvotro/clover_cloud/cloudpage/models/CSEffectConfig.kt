/*
 * Holds a four-float edge array, default zeros, and nullable radius.
 */
package com.calvotro.clover_cloud.cloudpage.models

data class CSEffectConfig(
    val edge: FloatArray = floatArrayOf(0f, 0f, 0f, 0f),
    val radius: Double? = 0.0
)
