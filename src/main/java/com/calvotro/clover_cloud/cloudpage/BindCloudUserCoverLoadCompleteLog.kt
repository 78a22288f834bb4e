/*
 * Builds, when invoked, a log line for a finished cover load: its URI and whether a bitmap
 * arrived.
 */
package com.calvotro.clover_cloud.cloudpage

import android.graphics.Bitmap

internal class BindCloudUserCoverLoadCompleteLog(
    private val imageUri: String,
    private val loadedImage: Bitmap?
) : () -> String {
    override fun invoke(): String {
        return "bindCloudUserCover load complete url:$imageUri hasBitmap:${loadedImage != null}"
    }
}
