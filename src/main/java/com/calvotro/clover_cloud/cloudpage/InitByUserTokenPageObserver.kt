/*
 * Listens for page events: the start and end of network loading are only logged, while page
 * updates reload the affected page.
 */
package com.calvotro.clover_cloud.cloudpage

import com.prilelin.cldp.CellChange
import com.prilelin.cldp.PageObserver
import com.calvotro.daysmatter.log
import kotlinx.coroutines.launch

class InitByUserTokenPageObserver(private val controller: CSCloudPageController) : PageObserver {
    override fun pageBeginLoadingFromNetwork(pageId: String) {
        CSCloudPageController.TAG.log { "pageBeginLoadingFromNetwork pageId:$pageId" }
    }

    override fun pageEndLoadingFromNetwork(pageId: String, success: Boolean) {
        CSCloudPageController.TAG.log { "pageEndLoadingFromNetwork pageId:$pageId success:$success" }
    }

    override fun pageUpdated(pageId: String, editorChange: Boolean, changes: List<CellChange>) {
        // Launched in the controller's scope, so this call returns at once and the reload runs
        // later on the controller's dispatcher.
        controller.scope.launch(context = controller.cldpDispatcher) {
            CSCloudPageController.TAG.log { "pageUpdated pageId:$pageId changes:$changes" }
            val page = CSCloudPageController.getPage(pageId)
            // A page id that getPage cannot find is skipped without error.
            page?.reload(controller, controller.cellManager)
            CSCloudPageController.TAG.log { "pageUpdated pageId:$pageId end" }
        }
    }
}
