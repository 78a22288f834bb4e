/*
 * Pairs a Float progress value with an Int color value.
 */
package com.calvotro.clover_cloud.cloudpage.views

data class CSProgressItem(
    val progress: Float,
    val color: Int
)
