/*
 * Builds, on invoke, a log line of the nav cell id pairs; the child count is read from the shared
 * holder at that moment.
 */
package com.calvotro.clover_cloud.cloudpage

import android.widget.FrameLayout
import com.calvotro.clover_cloud.cloudpage.models.CSCellModel
import kotlin.jvm.internal.Ref

class NavCellIdsMessage(private val navCellIdArray :List<Pair<String, CSCellModel>?> ,private val navView: Ref.ObjectRef<FrameLayout>) : Function0<String> {
    override fun invoke() = "navCellIdArray $navCellIdArray navTransView childCount:${navView.element.childCount}"

}
