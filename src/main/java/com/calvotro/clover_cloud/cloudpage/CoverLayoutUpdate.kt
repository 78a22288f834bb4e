/*
 * Callback that stores each new pull offset in a shared IntRef and then re-lays out the cover
 * image with it, so other holders of the Ref see the same value.
 */
package com.calvotro.clover_cloud.cloudpage

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.clover_cloud.ui.view.CSPtrClassicFrameLayout
import kotlin.jvm.internal.Ref

internal class CoverLayoutUpdate(
    private val pullOffset: Ref.IntRef,
    private val manager: CSCloudPageCellManager,
    private val recyclerView: RecyclerView,
    private val coverImageView: ImageView,
    private val ptrFrameLayout: CSPtrClassicFrameLayout?
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        pullOffset.element = it
        manager.updateCloudUserCoverLayout(recyclerView, coverImageView, ptrFrameLayout, pullOffset.element)
    }
}
