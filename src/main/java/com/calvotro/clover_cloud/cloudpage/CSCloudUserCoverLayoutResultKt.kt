/*
 * Computes cover translation and height from an offset, and maps empty URLs to null.
 */
@file:JvmName("CSCloudUserCoverLayoutResultKt")

package com.calvotro.clover_cloud.cloudpage

fun shouldUpdateCloudUserCoverHeight(currentHeight: Int, newHeight: Int): Boolean {
    return currentHeight != newHeight
}

fun calculateCloudUserCoverLayoutResult(
    height: Int,
    containerHeight: Int,
    offset: Int
): CSCloudUserCoverLayoutResult {
    // Negative offsets clamp to zero; height 200, container 400, offset 30 gives translationY 170
    // and height 230.
    val safeOffset = if (offset < 0) 0 else offset
    return CSCloudUserCoverLayoutResult(
        translationY = containerHeight * 0.5f - safeOffset,
        height = height + safeOffset
    )
}

fun resolveCloudUserCoverUrl(url: String?): String? {
    return if (!url.isNullOrEmpty()) {
        url
    } else {
        null
    }
}
