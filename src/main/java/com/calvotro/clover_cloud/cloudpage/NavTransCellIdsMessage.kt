/*
 * Builds, on invoke, a log line of the nav-trans cell id pairs and the child count the shared
 * holder's frame layout has at that moment.
 */
package com.calvotro.clover_cloud.cloudpage

import android.widget.FrameLayout
import com.calvotro.clover_cloud.cloudpage.models.CSCellModel
import kotlin.jvm.internal.Ref

class NavTransCellIdsMessage (private val navTransCellIdArray :List<Pair<String, CSCellModel>?> ,private val navTransView: Ref.ObjectRef<FrameLayout>) : Function0<String> {
    override fun invoke() = "navTransCellIdArray $navTransCellIdArray navTransView childCount:${navTransView.element.childCount}"

}
