package com.calvotro.clover_cloud.cloudpage.page

import com.calvotro.clover_cloud.cloudpage.CSCloudPageCellManager
import com.calvotro.clover_cloud.cloudpage.CSCloudPageController
import com.calvotro.clover_cloud.cloudpage.loadPageDataMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads a deconstructed page's cells (CSCloudPageController.loadDeConstructPageData): its data from
 * the container, handed to loadData on the main thread; with loadAsync the caller does not wait.
 */
suspend fun CSCloudPageDeConstruct.load(controller: CSCloudPageController, cellManager: CSCloudPageCellManager, loadAsync: Boolean) {
    val pageId = currentPageId ?: return
    val data = controller.loadPageDataMap(pageId)
    if (loadAsync) {
        MainScope().launch { loadData(data, cellManager) }
    } else {
        withContext(Dispatchers.Main) { loadData(data, cellManager) }
    }
}
