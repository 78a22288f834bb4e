/*
 * Builds, when invoked, a log line with the layout's measured height, which is read when the
 * lambda runs rather than when it is built.
 */
package com.calvotro.clover_cloud.cloudpage

import android.widget.FrameLayout

internal class UpdatePaddingLog(
    private val layout: FrameLayout
) : () -> String {
    override fun invoke(): String {
        return "loadPageByData doOnApplyWindowInsets bodyContainerView updatePadding: ${layout.measuredHeight}"
    }
}
