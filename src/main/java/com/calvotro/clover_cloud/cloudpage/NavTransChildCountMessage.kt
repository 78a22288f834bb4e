/*
 * Builds, on invoke, a log line with the nav-trans frame layout's current child count.
 */
package com.calvotro.clover_cloud.cloudpage

import android.widget.FrameLayout
import kotlin.jvm.internal.Ref

class NavTransChildCountMessage ( private val navTransView: Ref.ObjectRef<FrameLayout>) : Function0<String> {
    override fun invoke() = "navTransView2 childCount:${navTransView.element.childCount}"
}
