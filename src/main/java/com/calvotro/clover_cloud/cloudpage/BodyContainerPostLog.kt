/*
 * Builds, when invoked, a log line for the body container's posted callback that shows its child
 * count and its contentView.
 */
package com.calvotro.clover_cloud.cloudpage

import androidx.recyclerview.widget.RecyclerView
import com.calvotro.clover_cloud.cloudpage.cells.contentView
import kotlin.jvm.internal.Ref

internal class BodyContainerPostLog(
    private val bodyContainerView: Ref.ObjectRef<RecyclerView>
) : () -> String {
    override fun invoke(): String {
        // The Ref is read at invoke time, not at construction, so the line reflects whichever
        // container has been assigned by then.
        val childCount = requireBodyContainerView().childCount
        return "loadPageByData bodyContainerView post child:$childCount getContentView: ${requireBodyContainerView().contentView}"
    }

    // The captured container behaves like an unset lateinit property until assigned.
    private fun requireBodyContainerView(): RecyclerView {
        return bodyContainerView.element
            ?: throw UninitializedPropertyAccessException("lateinit property bodyContainerView has not been initialized")
    }
}
