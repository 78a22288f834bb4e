/*
 * Pairs a cover's vertical translation with its computed height.
 */
package com.calvotro.clover_cloud.cloudpage

data class CSCloudUserCoverLayoutResult(
    val translationY: Float,
    val height: Int
)
