/*
 * Click handler that sends one page cell's keyed "action", with both extra arguments null, to the
 * current controller's container.
 */
package com.calvotro.clover_cloud.cloudpage

import android.view.View

internal class CellKeyedActionClick(
    private val pageId: String,
    private val cellId: String
) : (View) -> Unit {
    override fun invoke(it: View) {
        CSCloudPageController.currentController.container.performCellKeyedAction(pageId, cellId, "action", null, null)
    }
}
